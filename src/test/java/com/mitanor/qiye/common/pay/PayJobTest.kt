/*
 * Opens the recharge and order screens through IntentUtil for a personal customer, who is signed
 * in by JobTestBase, and checks what each offers. The recharge test waits for the pay-method
 * adapter to fill, then shows that tapping pay creates an order on the server. The unlock test
 * shows that a short balance sends the customer to recharge without creating any order.
 */
package com.mitanor.qiye.common.pay

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.common.pay.order.OrderActivity
import com.mitanor.qiye.common.pay.recharge.adapter.PayMethodAdapter
import com.mitanor.qiye.common.pay.recharge.RechargeActivity
import com.mitanor.qiye.utils.IntentUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Recharging coins and unlocking with coins, for a customer whose balances are zero; nothing here gets paid. */
class PayJobTest : JobTestBase(StartDriver.PERSONAL_PHONE) {

    @Test
    fun job75RechargeOffersThePayMethodsAndCreatesAnUnpaidOrder() {
        IntentUtil.go2Recharge(driver.app)
        val recharge = driver.awaitStart(RechargeActivity::class.java)
        val methods = recharge.findViewById<RecyclerView>(R.id.rvPayMethod)
        // This waits until the adapter holds all three methods and the RecyclerView has a layout
        // manager, so the list checked is the filled one.
        val offered = driver.await("the pay methods") {
            (methods.adapter as PayMethodAdapter).currentList.takeIf { it.size == 3 && methods.layoutManager != null }
        }
        assertEquals(listOf("微信支付", "支付宝", "余额支付"), offered.map { it.paymentTypeTitle })
        // Each pair is paymentType and isSelect: type 2, listed first, is the only preselected
        // method.
        assertEquals(listOf(2 to true, 1 to false, 3 to false), offered.map { it.paymentType to it.isSelect })
        assertEquals("确认支付30.00", recharge.findViewById<TextView>(R.id.tvPay).text.toString())

        val pay = recharge.findViewById<TextView>(R.id.tvPay)
        driver.tap(pay)
        // lastOrderNo becomes non-null once the server holds an order, and no payment follows it.
        driver.await("the order") { server.lastOrderNo() }
        driver.await("the screen back from WeChat, not installed") { pay.takeIf { it.visibility == android.view.View.VISIBLE } }
    }

    @Test
    fun job76UnlockingWithoutCoinsSendsTheCustomerToRecharge() {
        // Opens the order screen for 202 as a book order.
        IntentUtil.go2Order(driver.app, 202, OrderActivity.ORDER_TYPE_BOOK)
        val order = driver.awaitStart(OrderActivity::class.java)
        val pay = order.findViewById<TextView>(R.id.tvPay)
        // The text checks run only after tvPay is enabled.
        driver.await("the price") { pay.takeIf { it.isEnabled } }
        assertEquals("199金币", order.findViewById<TextView>(R.id.tvGoldPrice).text.toString())
        assertEquals("余额不足，去充值", pay.text.toString())
        driver.tap(pay)
        driver.awaitStart(RechargeActivity::class.java)
        // A null order number shows that going to recharge created no order on the server.
        assertNull(server.lastOrderNo())
    }
}
