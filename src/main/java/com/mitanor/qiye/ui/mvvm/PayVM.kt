/*
 * Runs member payments for the pay codes sent by PayDialogFragment and reports the outcomes
 * through LiveData. Codes 1 and 2 request an order into thirdPayReq, whose observer hands it to
 * PayUtil. PayUtil callbacks and EventBus PayResultEvent messages then confirm the order into
 * payResult or post a failure to payErrorResult. Codes 3 and 5 post into skPayResult. init and
 * dispose pair the EventBus registration.
 */
package com.mitanor.qiye.ui.mvvm

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.bean.PayResult
import com.mitanor.qiye.pay.OnPayListener
import com.mitanor.qiye.pay.PayUtil
import com.mitanor.shukebase.event.PayResultEvent
import com.mitanor.shukehttp.bean.OrderPay
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayVM : BaseViewModel(), OnPayListener {
    private val repo: PayRepo by lazy {
        PayRepo(this.viewModelScope, errorLiveData)
    }
    val payResult = MutableLiveData<PayResult>()
    val payErrorResult = MutableLiveData<PayResult>()
    private lateinit var payUtil: PayUtil
    private val thirdPayReq = MutableLiveData<OrderPay>()
    /**
     * Holds the last order received from thirdPayReq; its outTradeNo and isWechat decide which
     * confirmation onEvent and paySuccess request.
     */
    private var orderPay: OrderPay? = null
    val skPayResult = MutableLiveData<PayResult>()

    init {
        EventBus.getDefault().register(this)
    }


    fun setActivity(activity: AppCompatActivity) {
        this.activity = activity
        payUtil = PayUtil(activity).apply { onPayListener = this@PayVM }
        // Until setActivity runs, nothing observes thirdPayReq and payUtil stays uninitialized, so
        // codes 1 and 2 cannot start a payment.
        thirdPayReq.observe(activity) {
            this.orderPay = it
            // An order that lacks outTradeNo or payRequest is stored but not paid. isWechat
            // selects PayUtil type 2; any other order uses type 1.
            if (!it.outTradeNo.isNullOrEmpty() && !it.payRequest.isNullOrEmpty()) {
                var type = 1
                if (it.isWechat) {
                    type = 2
                }
                payUtil.pay(type, it)
            }
        }
    }

    private var activity: Activity? = null

    fun payForMember(payType: Int) {

        // Any code other than 1, 2, 3 or 5 does nothing.
        when (payType) {
            1 -> {
                repo.payForMemberByFinancial(false, thirdPayReq)
            }
            2 -> {
                repo.payForMemberByFinancial(true, thirdPayReq)
            }
            3 -> {
                repo.payForMemberSk(false, true, skPayResult)
            }
            5 -> {
                repo.payForMemberSk(true, true, skPayResult)
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: PayResultEvent) {
        if (msg.payStatus) {
            // A success is confirmed with checkWechatPay only when the stored order has a trade
            // number; a failure posts payType 2.
            if (!orderPay?.outTradeNo.isNullOrEmpty()) {
                repo.checkWechatPay(orderPay?.outTradeNo ?: "", payResult)
            }
        } else {
            //支付失败
            UIUtils.showToast(msg.msg)
            val result = PayResult()
            result.payResult = false
            result.payType = 2
            payErrorResult.value = result
        }
    }

    override fun dispose() {
        EventBus.getDefault().unregister(this)
        super.dispose()
    }


    override fun paySuccess() {
        UIUtils.showToast("购买成功")
        // Only orders that are not isWechat are confirmed here, through checkAliPay.
        if (orderPay != null && !orderPay!!.isWechat) {
            repo.checkAliPay(orderPay?.outTradeNo ?: "", payResult)
        }
    }

    override fun payFailed(msg: String) {
        UIUtils.showToast(msg)
        val result = PayResult()
        result.payResult = false
        result.payType = 1
        payErrorResult.value = result
    }

}
