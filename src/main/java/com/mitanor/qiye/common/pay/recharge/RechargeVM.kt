/*
 * Loads recharge coin packages and payment methods, places an order for the selected package and
 * checks a trade's payment status, publishing each outcome through LiveData for an observing view.
 * getPrice must run first, because pay reads the isSelect flags on the lists it posts. Calling pay
 * before then sends no product ids and paymentType -1. Order failures go to their own error
 * stream, while load and check failures use the shared errorLiveData.
 */
package com.mitanor.qiye.common.pay.recharge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.base.utils.ApiUtil
import com.mitanor.base.utils.CommonUtil
import com.mitanor.qiye.common.pay.bean.PayMethodBean
import com.mitanor.qiye.common.pay.bean.PayResultBean
import com.mitanor.qiye.common.pay.recharge.bean.CoinsGoodsBean

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

class RechargeVM : BaseViewModel() {
    /**
     * Created on first use, so the repository is built only when a request is actually made.
     */
    private val repo by lazy { RechargeRepo() }

    private val _coinsLiveData = MutableLiveData<List<CoinsGoodsBean>>()

    val coinsLiveData: LiveData<List<CoinsGoodsBean>>
        get() = _coinsLiveData

    private val _payMethodLiveData = MutableLiveData<List<PayMethodBean>>()

    val payMethodLiveData: LiveData<List<PayMethodBean>>
        get() = _payMethodLiveData

    private val _payResultLiveData = MutableLiveData<PayResultBean>()

    val payResultLiveData: LiveData<PayResultBean>
        get() = _payResultLiveData

    private val _checkPayResultLiveData = MutableLiveData<PayResultBean>()

    val checkPayResultLiveData: LiveData<PayResultBean>
        get() = _checkPayResultLiveData

    private val _payErrorLiveData = MutableLiveData<ApiException>()

    val payErrorLiveData: LiveData<ApiException>
        get() = _payErrorLiveData

    fun getPrice() {
        viewModelScope.launch {
            // One response fills both lists, and the flags users toggle on these items are what
            // pay later reads.
            repo.getPrice().catch { e ->
                errorLiveData.postValue(ApiUtil.getApiException(e))
            }.collect {
                _coinsLiveData.postValue(it.coinsGoodsList)
                _payMethodLiveData.postValue(it.paymentTypeList)
            }
        }
    }

    fun pay() {
        viewModelScope.launch {
            // Parameters are built when pay is called, from the current LiveData values rather
            // than from a cached selection.
            repo.pay(getPayParams()).catch { e ->
                _payErrorLiveData.postValue(ApiUtil.getApiException(e))
            }.collect {
                _payResultLiveData.postValue(it)
            }
        }
    }

    fun checkPay(outTradeNo: String) {
        viewModelScope.launch {
            repo.checkPay(outTradeNo).catch { e ->
                errorLiveData.postValue(ApiUtil.getApiException(e))
            }.collect {
                // Kept apart from payResultLiveData so observers can tell a status check from a
                // newly placed order.
                _checkPayResultLiveData.postValue(it)
            }
        }
    }

    private fun getPayParams(): MutableMap<String, String> {
        val map = mutableMapOf<String, String>()
        // With no selected package, shelfProductId and goodsId are left out, but uuid and
        // paymentType are still sent.
        getSelectCoins()?.run {
            map["shelfProductId"] = this.shelfProductId.toString()
            map["goodsId"] = this.goodsId.toString()
        }
        map["uuid"] = CommonUtil.getUniquePsudoID()
        map["paymentType"] = getSelectPayType().toString()
        return map
    }

    private fun getSelectCoins(): CoinsGoodsBean? {
        // Returns the first flagged item, so any later ones also marked selected are ignored.
        coinsLiveData.value?.forEach {
            if (it.isSelect) {
                return it
            }
        }
        return null
    }

    // -1 when nothing is selected or the selected method has no type
    fun getSelectPayType(): Int {
        payMethodLiveData.value?.forEach {
            if (it.isSelect) {
                return it.paymentType ?: -1
            }
        }
        return -1
    }

}
