/*
 * Loads book lists through BaseRepo.launch, which takes two blocks. The first block picks an API
 * by build type and origin and returns the response data, and the second posts that data's
 * booklistVOList into the LiveData the caller supplied.
 */
package com.mitanor.qiye.common.activity.booklist

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.bean.BooklistVOListBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.personal.api.PersonalApi
import kotlinx.coroutines.CoroutineScope

class BooklistRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>)
    : BaseRepo(coroutineScope, errorLiveData) {

    fun getBooklist(fromHome: Boolean = false, list: MutableLiveData<List<BooklistVOListBean>>) {
        this.launch({
            // Enterprise builds use the client list when opened from the home page
            return@launch if (!AppInfoUtil.isQiYeVersion()) {
                RetrofitManager.getApiService(PersonalApi::class.java).getBooklist()
            } else {
                val api = RetrofitManager.getApiService(EnterpriseApi::class.java)
                // For example, an enterprise build opened from home (fromHome = true) calls
                // getClientBooklist, while the same build with fromHome = false calls getBooklist.
                // A personal build ignores fromHome entirely.
                if (!fromHome) {
                    api.getBooklist()
                } else {
                    api.getClientBooklist()
                }
            }.data
        }, {
            list.value = it.booklistVOList
        })
    }
}
