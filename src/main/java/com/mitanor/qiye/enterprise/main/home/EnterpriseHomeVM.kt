/*
 * Holds the enterprise home screen's ad list, settlement info and paged card pack list, each
 * published as read-only LiveData backed by a private mutable one. loadData starts three separate
 * coroutines on the repository, so the three values may arrive in any order. loadMorePacks later
 * adds a further page to the pack list. Failures in any flow go to handleError.
 */
package com.mitanor.qiye.enterprise.main.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.enterprise.common.bean.EnterpriseCommonPack
import com.mitanor.qiye.enterprise.main.home.bean.AdBean
import com.mitanor.qiye.enterprise.main.home.bean.HomeInfoBean
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class EnterpriseHomeVM : BaseViewModel() {
    /**
     * Twelve items per page, used both for the first pack request and for every load-more request,
     * and passed to handleNoData.
     */
    private val PACK_PAGE_SIZE = 12

    /**
     * The repository is created on first use, when a load method first runs.
     */
    private val repo by lazy { EnterpriseHomeRepo() }

    private val _adLiveData = MutableLiveData<List<AdBean>>() // 广告
    val adLiveData: LiveData<List<AdBean>> = _adLiveData

    private val _infoLiveData = MutableLiveData<HomeInfoBean>() // 入驻信息
    val infoLiveData: LiveData<HomeInfoBean> = _infoLiveData

    private val _packsLiveData = MutableLiveData<List<EnterpriseCommonPack>>() //卡包列表
    val packsLiveData: LiveData<List<EnterpriseCommonPack>> = _packsLiveData

    fun loadData() {
        getHomeAd()
        getHomeInfo()
        getHomePacks()
    }

    /**
     * 获取广告
     */
    private fun getHomeAd() {
        viewModelScope.launch {
            repo.getHomeAd()
                .catch { handleError(it) }
                .collect { _adLiveData.postValue(it.advertList) }
        }
    }

    /**
     * 获取入驻信息
     */
    private fun getHomeInfo() {
        viewModelScope.launch {
            repo.getHomeInfo()
                .catch { handleError(it) }
                .collect { _infoLiveData.postValue(it) }
        }
    }

    /**
     * 加载卡包
     */
    private fun getHomePacks() {
        viewModelScope.launch {
            repo.getHomePacks(PACK_PAGE_SIZE)
                .catch { handleError(it) }
                .collect {
                    _packsLiveData.postValue(it.list)
                    // Gets the page just received with the same page size that was requested.
                    handleNoData(it.list, PACK_PAGE_SIZE)
                }
        }
    }

    /*加载更多*/
    fun loadMorePacks() {
        viewModelScope.launch {
            repo.loadMorePacks(PACK_PAGE_SIZE)
                .catch { handleError(it) }
                .collect {
                    // Reads the list already held so the new page is added to it and that same
                    // list is posted again.
                    val packsValue = _packsLiveData.value
                    // 追加到当前列表
                    (packsValue as MutableList<EnterpriseCommonPack>?)?.addAll(it.list)
                    // When no list has been posted yet, an empty list is posted.
                    _packsLiveData.postValue(packsValue ?: mutableListOf())
                    handleNoData(it.list, PACK_PAGE_SIZE)
                }
        }
    }
}
