/*
 * Starts payment requests against PersonalApi and hands each result to a LiveData the caller
 * supplies. Every method passes two blocks to the inherited launch. The first block gets the
 * service, picks an endpoint from the boolean flags and returns the response's data. The second
 * block tags that result with a channel marker before it assigns the result to the LiveData. The
 * repository holds no state beyond the scope and error LiveData it passes to BaseRepo.
 */
package com.mitanor.qiye.ui.mvvm

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.base.utils.CommonUtil
import com.mitanor.base.utils.PrefUtils
import com.mitanor.qiye.bean.PayResult
import com.mitanor.qiye.personal.api.PersonalApi
import com.mitanor.shukehttp.bean.OrderPay
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineScope

class PayRepo(
    coroutineScope: CoroutineScope,
    errorLiveData: MutableLiveData<ApiException>
) : BaseRepo(coroutineScope, errorLiveData) {

    fun payForMemberByFinancial(
        isWechat: Boolean,
        thirdPayReq: MutableLiveData<OrderPay>
    ) {
        launch(
            {
                //具体的执行 需要哪个service
                val service = RetrofitManager.getApiService(PersonalApi::class.java)
                // When isWechat is false the Alipay renewal is called, and when it is true the
                // WeChat renewal is called.
                val orderPay = if (!isWechat) {
                    service.renewAli()
                } else {
                    service.renewWechat()
                }
                orderPay.data
            }, {
                // The flag is copied onto the returned order so that observers of thirdPayReq can
                // tell which channel produced it.
                it.isWechat = isWechat
                thirdPayReq.value = it
            }
        )
    }

    /**
     * 查询支付宝支付结果 payResult
     * @param outTradeNo String
     * @param payResult MutableLiveData<PayResult>
     */
    fun checkAliPay(
        outTradeNo: String,
        payResult: MutableLiveData<PayResult>
    ) {
        launch(
            {
                val service = RetrofitManager.getApiService(PersonalApi::class.java)
                val aliResult = service.checkAli(outTradeNo)
                aliResult.data
            }, {
                // A value of 1 marks this result as an Alipay check, which separates it from the
                // WeChat check's 2 when both share one LiveData.
                it.payType = 1
                payResult.value = it
            }, {

            }
        )
    }

    /**
     * 查询微信支付结果 payResult
     * @param outTradeNo String
     * @param payResult MutableLiveData<PayResult>
     */
    fun checkWechatPay(
        outTradeNo: String,
        payResult: MutableLiveData<PayResult>
    ) {
        launch(
            {
                val service = RetrofitManager.getApiService(PersonalApi::class.java)
                val weixinResult = service.checkWechat(outTradeNo)
                weixinResult.data
            }, {
                it.payType = 2
                payResult.value = it
            }, {

            }
        )
    }

    /**
     * 支付sk
     * @param isGoldPay Boolean
     * @param isRenew Boolean
     * @param skPayResult MutableLiveData<PayResult>
     */
    fun payForMemberSk(
        isGoldPay: Boolean,
        isRenew: Boolean,
        skPayResult: MutableLiveData<PayResult>
    ) {
        launch({
            val service = RetrofitManager.getApiService(PersonalApi::class.java)
            // Only the two upgrade calls receive these params, and both renew calls take no
            // arguments.
            val params = hashMapOf<String, String>().apply {
                put("customerMobile", PrefUtils.getString("phoneNumber", ""))
                put("uuid", CommonUtil.getUniquePsudoID())
                put("customerName", PrefUtils.getString("customerName"))
            }
            // Both flags select the endpoint. For example, isGoldPay=false with isRenew=true calls
            // renewBalance, and isGoldPay=true with isRenew=false calls upgradeGold(params).
            val result = if (!isGoldPay) {
                if (isRenew) {
                    service.renewBalance()
                } else {
                    service.upgradeBalance(params)
                }

            } else {
                if (!isRenew) {
                    service.upgradeGold(params)
                } else {
                    service.renewGold()
                }
            }
            result.data
        }, {
            // Gold payments are tagged 5 and balance payments 3, whether the call was a renewal or
            // an upgrade.
            it.payType = if (isGoldPay) 5 else 3
            skPayResult.value = it
        })
    }
}
