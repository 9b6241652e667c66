/*
 * Holds the LiveData that a personal home screen observes and forwards page requests to
 * PersonalHomeRepo, which fills them. The repo is built lazily on the first getList call, with
 * viewModelScope and the inherited errorLiveData.
 */
package com.brivario.feelcircle.personal.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.BaseViewModel
import com.brivario.feelcircle.bean.HomeCircleBean
import com.brivario.feelcircle.bean.HomeCircleInfoBean

class PersonalHomeVM : BaseViewModel() {


    private val repository by lazy {
        PersonalHomeRepo(viewModelScope, errorLiveData)
    }

    val circleBeanLiveData = MutableLiveData<HomeCircleInfoBean>()
    val listLiveData = MutableLiveData<List<HomeCircleBean>>()


    fun getList(pageNum:Int,clientCustomerId:Int){
        repository.getList(pageNum,clientCustomerId,circleBeanLiveData,listLiveData)
    }
}
