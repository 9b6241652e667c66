/*
 * Exposes order loading and payment to the UI: each method launches a coroutine in viewModelScope,
 * collects the matching repository flow and posts its one result to a LiveData. Fetch failures go
 * to the inherited errorLiveData and payment failures to payErrorLiveData, so observers can tell
 * them apart. Pending requests are cancelled when the ViewModel is cleared.
 */
package com.mitanor.qiye.common.pay.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.base.utils.ApiUtil
import com.mitanor.qiye.common.pay.bean.PayResultBean
import com.mitanor.qiye.common.pay.order.bean.OrderBean
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class OrderVM : BaseViewModel() {
    /**
     * Built on first access, so no repository exists until a request is made.
     */
    private val repo: OrderRepo by lazy { OrderRepo() }

    private val _orderLiveData: MutableLiveData<OrderBean> = MutableLiveData()
    val orderLiveData: LiveData<OrderBean>
        get() = _orderLiveData

    private val _payLiveData: MutableLiveData<PayResultBean> = MutableLiveData()
    val payLiveData: LiveData<PayResultBean>
        get() = _payLiveData

    private val _payErrorLiveData: MutableLiveData<ApiException> = MutableLiveData()
    val payErrorLiveData: LiveData<ApiException>
        get() = _payErrorLiveData

    fun getOrderInfo(
        productParam: Int,
        shelfProductCode: String
    ) {
        viewModelScope.launch {
            repo.getOrderInfo(productParam, shelfProductCode)
                .catch {
                    // The catch sits upstream of collect, so it handles failures of the request
                    // itself, not exceptions thrown inside the collect block.
                    errorLiveData.postValue(ApiUtil.getApiException(it))
                }.collect {
                    // postValue hands the value to the main thread; if several posts land before
                    // it runs, observers see only the last.
                    _orderLiveData.postValue(it)
                }
        }
    }

    fun pay(params: Map<String, String>) {
        viewModelScope.launch {
            repo.pay(params)
                .catch {
                    // Payment failures go to their own channel, not the shared error LiveData
                    _payErrorLiveData.postValue(ApiUtil.getApiException(it))
                }.collect {
                    _payLiveData.postValue(it)
                }
        }
    }
}
