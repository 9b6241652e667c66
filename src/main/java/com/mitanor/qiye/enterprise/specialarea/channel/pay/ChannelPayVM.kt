/*
 * Gives the UI the channel payment calls; each method only forwards its arguments to the matching
 * repository call along with one of three LiveData fields that receives the result.
 */
package com.mitanor.qiye.enterprise.specialarea.channel.pay

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.enterprise.bean.ChannelDetailBean
import com.mitanor.qiye.enterprise.bean.PayResultBean

class ChannelPayVM : BaseViewModel() {

    /**
     * Built on first use with viewModelScope and the inherited errorLiveData.
     */
    private val repo by lazy {
        ChannelPayRepo(viewModelScope, errorLiveData)
    }

    var detail: MutableLiveData<ChannelDetailBean> = MutableLiveData()
    var payResult: MutableLiveData<PayResultBean> = MutableLiveData()
    var checkPayResult: MutableLiveData<PayResultBean> = MutableLiveData()

    /**
     * 专区（渠道）可入驻详情
     */
    fun getChannelEnableDetail(id:Int){
        repo.getChannelEnableDetail(id,detail)
    }

    /**
     * 支付加入（入驻）渠道   // 挂接优惠劵
     */
    fun payForChannel(id: Int, couponId: Int) {
        repo.payForChannel(id, couponId, payResult)
    }

    /**
     * 查询专区（渠道）支付结果
     */
    fun checkPayForChannel(outTradeNo: String, zoneId: Int, checkCount: Int) {
        // Results land in checkPayResult, not payResult, with checkCount one above the value
        // passed.
        repo.checkPayForChannel(outTradeNo, zoneId, checkCount, checkPayResult)
    }

}
