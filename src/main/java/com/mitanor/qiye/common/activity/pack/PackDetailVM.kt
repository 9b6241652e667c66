/*
 * Holds the pack detail screen's state in LiveData and hands each request to PackDetailRepo, which
 * writes results into the LiveData objects passed to it. Paging works out the next page number
 * from the list already loaded. Loading a certificate marks the result with autoShow. If the
 * loaded detail has certificateShowFlag 1, it also reports the certificate as read, which then
 * clears that flag.
 */
package com.mitanor.qiye.common.activity.pack

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.common.bean.ContentSimpleDetail
import com.mitanor.qiye.common.bean.PackChapter
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukehttp.bean.CertificateData
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch

class PackDetailVM : BaseViewModel() {

    /**
     * The repo gets the view model's scope and errorLiveData, so its work runs in viewModelScope
     * and its errors go to errorLiveData.
     */
    private val repo = PackDetailRepo(viewModelScope, errorLiveData)

    val packDetail = MutableLiveData<ContentSimpleDetail>()
    val packList = MutableLiveData<BeanList<PackChapter>>()
    val collectResult = MutableLiveData<Boolean>()

    val hasMoreData = MutableLiveData<Boolean>()

    fun getPackDetail(id: Int) {
        // Zero or negative ids send no request and leave every LiveData unchanged.
        if (id <= 0) return
        repo.getPackDetail(id, packDetail, packList)
    }

    fun getRefreshPage(id: Int) {
        repo.getPackList(id, 1, packList)
    }

    fun getNextPage(id: Int) {
        // With pageNum 2 this asks for page 3; with no list loaded yet, it asks for page 1.
        repo.getPackList(id, (packList.value?.pageNum ?: 0) + 1, packList)
    }

    fun collectContent(id: Int) {
        repo.collectContent(id,collectResult)
    }
    fun unCollectContent(id:Int){
        repo.unCollectContent(id, collectResult)
    }
    val certificateData: MutableLiveData<CertificateData> = MutableLiveData()
    fun getCertificateDetail(packId: Int, autoShow: Boolean) {
        val liveData = certificateData
        viewModelScope.launch {
            repo.getCertificateDetail(packId)
                .catch { handleError(it) }
                .collect {
                    // the certificate is being shown, so report it as read
                    if (packDetail.value?.certificateShowFlag == 1) {
                        // This reads packDetail at collect time, so if the detail has not loaded
                        // yet, no read report is sent.
                        setCertificateRead(packId)
                    }
                    it.autoShow = autoShow
                    liveData.value = it
                }
        }
    }

    private fun setCertificateRead(packId: Int) {
        viewModelScope.launch {
            repo.setCertificateRead(packId)
                .catch { handleError(it) }
                .collect {
                    // Setting the field on the current object does not reassign packDetail.value,
                    // so observers are not notified.
                    packDetail.value?.certificateShowFlag = 0
                }
        }
    }

}
