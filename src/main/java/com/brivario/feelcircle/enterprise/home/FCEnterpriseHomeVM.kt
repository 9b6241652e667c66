/*
 * Exposes the enterprise home feed to the view through two LiveData fields. Each page request is
 * delegated to a lazily created repo that shares viewModelScope and the base errorLiveData.
 */
package com.brivario.feelcircle.enterprise.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.brivario.feelcircle.bean.HomeCircleBean
import com.brivario.feelcircle.bean.HomeCircleInfoBean

class FCEnterpriseHomeVM: BaseViewModel() {

    //region声明一个延迟初始化Repo类对象
    private val repository by lazy {
        FCEnterpriseHomeRepo(viewModelScope, errorLiveData)
    }
    //endregion

    //region 使用LiveData向View层传递数据

    /**
     * 网络请求接口的数据
     */
    val circleBeanLiveData:MutableLiveData<HomeCircleInfoBean> = MutableLiveData()
    /**
     * 列表数据
     */
    val listLiveData:MutableLiveData<MutableList<HomeCircleBean>> = MutableLiveData()

    /**
     * Hands the repo these LiveData objects, so each successful page replaces listLiveData's value
     * rather than appending to it.
     */
    fun getList(pageNum:Int,clientCustomerId:Int){
        repository.getList(pageNum,clientCustomerId,circleBeanLiveData,listLiveData)
    }
    //endregion

}
