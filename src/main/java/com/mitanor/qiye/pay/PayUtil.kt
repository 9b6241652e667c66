/*
 * Sends an order to a payment channel chosen by payType and reports the outcome through
 * onPayListener, which defaults to the activity when it implements OnPayListener. For Alipay,
 * PayTask.payV2 runs on a new thread and the result map is posted to a WeakHandler. The handler
 * turns status "9000" into success, "8000" into a pending-confirmation failure and any other
 * status into a failure. It also turns an auth-flag message into a toast. For WeChat, payRequest
 * is parsed as JSON into a PayReq and handed to the WeChat SDK. Order-creation errors reach both
 * the listener and EventBus subscribers.
 */
package com.mitanor.qiye.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Message
import android.text.TextUtils
import com.alipay.sdk.app.PayTask
import com.mitanor.base.WeakHandler
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.pay.ali.PayResult
import com.mitanor.shukebase.event.PayResultEvent
import com.mitanor.shukehttp.bean.OrderPay
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class PayUtil(activity: Activity) {
    private var activity: Activity = activity
    /**
     * Null when the activity does not implement OnPayListener; results are then dropped unless a
     * caller sets a listener.
     */
    var onPayListener: OnPayListener? = activity as? OnPayListener
    /**
     * The what codes tell the handler which kind of result map a message carries.
     */
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2

    /**
     * Receives the result maps posted from the payment thread and turns them into listener calls
     * or toasts.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: WeakHandler = WeakHandler { msg ->
        if (msg.what == SDK_PAY_FLAG) {
            @Suppress("UNCHECKED_CAST")
            val payResult = PayResult(msg.obj as Map<String, String>)
            val resultInfo = payResult.result
            val resultStatus = payResult.resultStatus
            // A still-pending payment ("8000") goes to payFailed with a confirming message rather
            // than to paySuccess; a status such as "6001" falls through to the generic failure.
            if (TextUtils.equals(resultStatus, "9000")) {
                onPayListener?.paySuccess()
            } else {
                if (TextUtils.equals(resultStatus, "8000")) {
                    onPayListener?.payFailed("支付结果确认中")
                } else {
                    onPayListener?.payFailed("支付失败")
                }
            }
        } else if (msg.what == SDK_AUTH_FLAG) {
            @Suppress("UNCHECKED_CAST")
            val authResult = AuthResult(msg.obj as Map<String?, String?>, true)
            val resultStatus = authResult.resultStatus

            // 判断resultStatus 为“9000”且result_code
            // 为“200”则代表授权成功
            if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                    authResult.resultCode,
                    "200"
                )
            ) {
                // Both branches put the auth code into the toast text as "authCode:" followed by
                // the code.
                val authCode = authResult.authCode
                val s = String.format("authCode:%s", authCode)
                UIUtils.showToast("授权成功\n$s")
            } else {
                // 其他状态值则为授权失败
                val authCode = authResult.authCode
                val s = String.format("authCode:%s", authCode)
                UIUtils.showToast("授权失败$s")
            }
        }
        false
    }

    /**
     * @param payType   支付方式1.支付宝 2.微信 3.余额 5.金币
     * @param orderPay  参与支付的订单
     */
    fun pay(payType: Int, orderPay: OrderPay) {
        // A payType outside 1, 2, 3 and 5 matches no branch, so nothing runs and the listener is
        // never called.
        when (payType) {
            1 -> aliPay(orderPay)
            2 -> wechatPay(orderPay)
            3 -> balancePay(orderPay)
            5 -> goldPay(orderPay)
        }
    }

    /**
     * 支付宝支付
     */
    private fun aliPay(orderPay: OrderPay) {
        // payV2 blocks until the Alipay flow ends, so it runs on a separate thread and hands its
        // result back through the handler instead of calling the listener itself.
        val payRunnable = Runnable {
            val alipay = PayTask(activity)
            val result = alipay.payV2(orderPay.payRequest, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * 微信支付
     */
    private fun wechatPay(orderPay: OrderPay) {
        // TextUtils.isEmpty is true for null as well as "", so both cases are reported as order
        // errors before the WeChat SDK is touched.
        if (TextUtils.isEmpty(orderPay.payRequest)) {
            error()
            return
        }
        val appId = "WX_APP_ID_PLACEHOLDER"
        val wxapi = WXAPIFactory.createWXAPI(activity, appId)
        // WeChat must be installed and report a positive supported API level; otherwise the
        // listener gets the not-installed failure.
        if (wxapi.isWXAppInstalled && wxapi.wxAppSupportAPI > 0) {
            try {
                val payReq = PayReq()
                // payRequest must be a JSON object with appid, partnerId, prepayId, nonceStr,
                // timeStamp and sign; a missing key or bad JSON throws JSONException, which is
                // reported as an order error.
                val json = JSONObject(orderPay.payRequest)
                payReq.appId = json.getString("appid")
                payReq.partnerId = json.getString("partnerId")
                payReq.prepayId = json.getString("prepayId")
                payReq.nonceStr = json.getString("nonceStr")
                payReq.timeStamp = json.getString("timeStamp")
                // The package value and extData are fixed strings, not read from the JSON.
                payReq.packageValue = "Sign=WXPay"
                payReq.sign = json.getString("sign")
                payReq.extData = "App"
                // sendReq only hands the request to WeChat, and nothing in this class reports its
                // outcome to onPayListener.
                wxapi.registerApp(appId)
                wxapi.sendReq(payReq)
            } catch (e: JSONException) {
                e.printStackTrace()
                error()
            }
        } else {
            onPayListener?.payFailed("你当前还没有安装微信哦")
        }
    }

    /**
     * Notifies both the listener and EventBus subscribers, so screens without a listener still
     * learn of the failure.
     */
    private fun error() {
        onPayListener?.payFailed("创建订单异常")
        EventBus.getDefault().post(PayResultEvent(false, "创建订单异常"))
    }

    private fun balancePay(orderPay: OrderPay) {

    }

    private fun goldPay(orderPay: OrderPay) {

    }


}
