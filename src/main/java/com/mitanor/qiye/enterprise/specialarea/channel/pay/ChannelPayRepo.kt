/*
 * Fetches a channel's join details, starts a channel payment with a coupon, and checks a payment's
 * result against the enterprise API, writing each response's data into a LiveData the caller hands
 * in. Every method passes launch two lambdas: one makes the Retrofit request and yields its data
 * field, the other receives that data and assigns it.
 */
package com.mitanor.qiye.enterprise.specialarea.channel.pay

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.enterprise.bean.ChannelDetailBean
import com.mitanor.qiye.enterprise.bean.PayResultBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineScope

class ChannelPayRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepo(coroutineScope, errorLiveData) {

    /**
     * 专区（渠道）可入驻详情
     */
    fun getChannelEnableDetail(id:Int,detail: MutableLiveData<ChannelDetailBean>){
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).getChannelEnableDetail(id).data
        },{
            detail.value=it
        })
    }

    /**
     * 支付加入（入驻）渠道   // 挂接优惠劵
     */
    fun payForChannel(
        id: Int,
        couponId: Int,
        payResult: MutableLiveData<PayResultBean>
    ) {
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).payForChannel(id, couponId).data
        }, {
            payResult.value = it
        })
    }


    /**
     * 查询专区支付结果
     */
    fun checkPayForChannel(
        outTradeNo: String,
        zoneId: Int,
        checkCount: Int,
        payResult: MutableLiveData<PayResultBean>
    ) {
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java)
                .checkPayForChannel(outTradeNo, zoneId).data
        }, {
            // Stamps the result with the caller's count plus one, so a poll made with checkCount 2
            // produces a result carrying 3.
            it.checkCount = checkCount + 1
            payResult.value = it
        })

    }

}
