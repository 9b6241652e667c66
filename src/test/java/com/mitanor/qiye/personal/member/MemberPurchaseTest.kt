package com.mitanor.qiye.personal.member

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.mitanor.qiye.utils.IntentUtil
import org.junit.Assert.assertNotNull
import org.robolectric.shadows.ShadowToast
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Membership purchase: an Alipay order is created and stays unpaid; the customer stays without membership. */
@RunWith(RobolectricTestRunner::class)
class MemberPurchaseTest {

    private lateinit var server: BackendServer
    private lateinit var driver: StartDriver

    @Before
    fun setUp() {
        server = BackendServer.start()
        driver = StartDriver(server)
        driver.signIn(StartDriver.PERSONAL_PHONE)
    }

    @After
    fun tearDown() {
        driver.closeAll()
        server.stop()
    }

    private fun texts(v: View): List<TextView> = when (v) {
        is TextView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun Activity.shown(text: String) = texts(window.decorView).firstOrNull { it.isShown && it.text.toString() == text }

    @Test
    fun job33AlipayMembershipOrderIsCreatedAndStaysUnpaid() {
        IntentUtil.go2MemberPay(driver.app)
        val member = driver.awaitStart(MemberActivity::class.java)
        driver.await("the yearly product") { member.shown("198.00") }
        assertEquals("会员已过期", member.findViewById<TextView>(R.id.tvMemberStatus).text.toString())
        driver.tap(member.findViewById(R.id.btPay))
        val pay = driver.await("the pay dialog") { member.supportFragmentManager.findFragmentByTag("pay_dialog") as DialogFragment? }
        driver.tap(pay.requireView().findViewById(R.id.tvAli))
        driver.tap(pay.requireView().findViewById(R.id.tvPay))
        driver.await("Alipay's answer") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "支付失败" } }
        assertNotNull(server.lastOrderNo())
        assertEquals("会员已过期", member.findViewById<TextView>(R.id.tvMemberStatus).text.toString())
    }

    @Test
    fun job33AFailedAlipayPaymentClosesTheLoadingDialog() {
        IntentUtil.go2MemberPay(driver.app)
        val member = driver.awaitStart(MemberActivity::class.java)
        driver.await("the yearly product") { member.shown("198.00") }
        driver.tap(member.findViewById(R.id.btPay))
        val pay = driver.await("the pay dialog") { member.supportFragmentManager.findFragmentByTag("pay_dialog") as DialogFragment? }
        driver.tap(pay.requireView().findViewById(R.id.tvAli))
        driver.tap(pay.requireView().findViewById(R.id.tvPay))
        driver.await("Alipay's answer") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "支付失败" } }
        driver.await("the loading dialog to close") { true.takeIf { driver.dialog(android.app.AlertDialog::class.java) == null } }
    }
}
