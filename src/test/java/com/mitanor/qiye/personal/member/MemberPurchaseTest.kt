/*
 * Buys membership with Alipay as the personal test customer, with no payment ever completing. Both
 * tests open the member screen, wait for the yearly price, find the pay dialog by its fragment tag
 * and pay with Alipay. One then checks that an order number reached the server and that the status
 * is unchanged; the other checks that the loading dialog closes after the failure.
 */
package com.mitanor.qiye.personal.member

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.utils.IntentUtil
import org.junit.Assert.assertNotNull
import org.robolectric.shadows.ShadowToast
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import org.junit.Assert.assertEquals
import org.junit.Test

/** Membership purchase: an Alipay order is created and stays unpaid; the customer stays without membership. */
class MemberPurchaseTest : JobTestBase(StartDriver.PERSONAL_PHONE) {



    @Test
    fun job33AlipayMembershipOrderIsCreatedAndStaysUnpaid() {
        IntentUtil.go2MemberPay(driver.app)
        val member = driver.awaitStart(MemberActivity::class.java)
        // The price text shows that the products have loaded, so the pay button acts on a real
        // product.
        driver.await("the yearly product") { driver.textView(member.window.decorView, "198.00") }
        assertEquals("会员已过期", member.findViewById<TextView>(R.id.tvMemberStatus).text.toString())
        driver.tap(member.findViewById(R.id.btPay))
        // The dialog is looked up by tag in the activity's fragment manager; the nullable cast
        // keeps the await polling until it is attached.
        val pay = driver.await("the pay dialog") { member.supportFragmentManager.findFragmentByTag("pay_dialog") as DialogFragment? }
        // Alipay is chosen before pay is pressed, so the order is created for that channel.
        driver.tap(pay.requireView().findViewById(R.id.tvAli))
        driver.tap(pay.requireView().findViewById(R.id.tvPay))
        // Only the failure toast is accepted; an earlier toast with other text keeps the wait
        // going.
        driver.await("Alipay's answer") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "支付失败" } }
        // server comes from JobTestBase; a non-null last order number proves the order was created
        // even though payment failed.
        assertNotNull(server.lastOrderNo())
        assertEquals("会员已过期", member.findViewById<TextView>(R.id.tvMemberStatus).text.toString())
    }

    @Test
    fun job33AFailedAlipayPaymentClosesTheLoadingDialog() {
        IntentUtil.go2MemberPay(driver.app)
        val member = driver.awaitStart(MemberActivity::class.java)
        driver.await("the yearly product") { driver.textView(member.window.decorView, "198.00") }
        driver.tap(member.findViewById(R.id.btPay))
        val pay = driver.await("the pay dialog") { member.supportFragmentManager.findFragmentByTag("pay_dialog") as DialogFragment? }
        driver.tap(pay.requireView().findViewById(R.id.tvAli))
        driver.tap(pay.requireView().findViewById(R.id.tvPay))
        driver.await("Alipay's answer") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "支付失败" } }
        // The await needs a non-null value, so it returns true once no AlertDialog is found.
        driver.await("the loading dialog to close") { true.takeIf { driver.dialog(android.app.AlertDialog::class.java) == null } }
    }
}
