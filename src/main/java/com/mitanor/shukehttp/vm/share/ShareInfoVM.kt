/*
 * View model that loads share data into LiveData for the UI to observe. shareInfo is filled
 * through ShareInfoRepo. fcShareInfo is fetched inline in viewModelScope and picks its endpoint by
 * edition, just as ShareInfoRepo.getFCShare does.
 */
package com.mitanor.shukehttp.vm.share

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.bean.CircleShareBean
import com.mitanor.shukehttp.bean.ShareInfo
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareInfoVM : BaseViewModel() {

    companion object {
        const val BOOK = 1
        const val NOTE = 2
        const val BOOK_LIST = 3

        //课程分享
        const val COURSE = 4

        //话题分享
        const val FC = 5

        //注册分享
        const val REGISTER_CLIENT = 6

        //书单分享
        const val PACK_LIST = 7
    }

    var clickImgUrl: String? = null

    /**
     * Created on first request, so it shares this view model's scope and errorLiveData.
     */
    private val repo: ShareInfoRepo by lazy {
        ShareInfoRepo(viewModelScope, errorLiveData)
    }
    val shareInfo = MutableLiveData<ShareInfo>()
    fun getShareInfo(id: Int, type: Int) {
        repo.getShareInfo(id, type, shareInfo)
    }

    val fcShareInfo = MutableLiveData<CircleShareBean>()
    /**
     * A failed request goes through handleError: a toast and errorLiveData.
     */
    fun getFCShare(keyId: Int, isAnonymity: Int) {
        viewModelScope.launch(CoroutineExceptionHandler { _, e -> handleError(e) }) {
            // The request runs on IO; execution then resumes on viewModelScope's main dispatcher,
            // so setting value below is legal.
            val data = withContext(Dispatchers.IO) {
                val api = RetrofitManager.getApiService(ShareInfoApi::class.java)
                if (!AppInfoUtil.isQiYeVersion()) {
                    api.getFCShareInfoPersonal(keyId, isAnonymity)
                } else {
                    api.getFCShareInfoEnterprise(keyId, isAnonymity)
                }.data
            }
            // Skipped if the request throws; the handler above receives the exception instead.
            fcShareInfo.value = data
        }
    }
}
