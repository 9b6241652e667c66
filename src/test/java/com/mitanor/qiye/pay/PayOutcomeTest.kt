/*
 * Checks how PayUtil reports orders it cannot pay, on two channels: the OnPayListener callbacks
 * collected in outcomes, and the PayResultEvent broadcasts on the default EventBus collected in
 * broadcasts. The test instance registers before each test and unregisters after it, so broadcasts
 * only holds events from the current test. PayUtil is built lazily on a throwaway Activity the
 * first time a test calls pay.
 */
package com.mitanor.qiye.pay

import android.app.Activity
import android.os.Looper
import com.mitanor.base.BaseApplication
import com.mitanor.shukebase.event.PayResultEvent
import com.mitanor.shukehttp.bean.OrderPay
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An order that cannot be paid reports why to the paying screen; nothing here is ever paid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PayOutcomeTest {

    /**
     * Each listener callback appends one entry: "paid" on success, or the failure message.
     */
    private val outcomes = mutableListOf<String>()
    private val broadcasts = mutableListOf<String>()

    private val pay by lazy {
        PayUtil(Robolectric.buildActivity(Activity::class.java).setup().get()).apply {
            onPayListener = object : OnPayListener {
                override fun paySuccess() { outcomes += "paid" }
                override fun payFailed(msg: String) { outcomes += msg }
            }
        }
    }

    /**
     * Records each broadcast as status and message joined by a space; false plus the order-error
     * text gives the string the first test asserts.
     */
    @Subscribe
    fun onPayResult(event: PayResultEvent) {
        broadcasts += "${event.payStatus} ${event.msg}"
    }

    @Before
    fun listen() = EventBus.getDefault().register(this)

    @After
    fun stopListening() = EventBus.getDefault().unregister(this)

    /**
     * Every order shares the trade number; isWechat and payRequest are the only parts the tests
     * vary.
     */
    private fun order(wechat: Boolean, request: String?) = OrderPay().apply { outTradeNo = "T1"; isWechat = wechat; payRequest = request }

    @Test
    fun job75AWechatOrderWithoutRequestIsAnOrderErrorForTheScreenAndEveryone() {
        // The first argument is 2 for the WeChat orders and 1 for the Alipay one, matching each
        // order's isWechat flag; an empty request is rejected as an order error.
        pay.pay(2, order(true, ""))
        assertEquals(listOf("创建订单异常"), outcomes)
        assertEquals(listOf("false 创建订单异常"), broadcasts)
    }

    @Test
    fun job75WithoutWechatInstalledTheScreenIsToldSo() {
        // A complete request passes the order check, so the only failure left is the missing
        // WeChat app.
        pay.pay(2, order(true, """{"appid":"a","partnerId":"p","prepayId":"x","nonceStr":"n","timeStamp":"1","sign":"s"}"""))
        assertEquals(listOf("你当前还没有安装微信哦"), outcomes)
    }

    @Test
    fun job75AnAlipayOrderThatAlipayRefusesIsReportedAsFailed() {
        pay.pay(1, order(false, "app_id=1&biz_content=x"))
        // Alipay's answer arrives asynchronously. The loop polls for up to 15 seconds, sleeping 20
        // ms and draining the main looper each turn so posted callbacks run. If the deadline
        // passes, the assertion below fails on an empty list.
        val deadline = System.currentTimeMillis() + 15_000
        while (outcomes.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("支付失败"), outcomes)
    }
}
