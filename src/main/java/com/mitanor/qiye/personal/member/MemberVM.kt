/*
 * Exposes product loading to the UI: getProducts hands the observable productsResult to a lazily
 * built repository bound to this model's scope and errorLiveData.
 */
package com.mitanor.qiye.personal.member

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.bean.ProductsResult

class MemberVM : BaseViewModel() {
    private val repo: MemberRepo by lazy {
        MemberRepo(viewModelScope, errorLiveData)
    }
    var productsResult: MutableLiveData<ProductsResult> = MutableLiveData()

    fun getProducts() {
        repo.getProducts(productsResult)
    }
}
