/*
 * Walks the enterprise channel flows through the app's real screens, using a phone signed in as an
 * enterprise user. Each test opens a screen with `open` and an IntentUtil launcher, then uses
 * `driver` to wait for views, read their texts and tap them. The first test checks the channel
 * list, a channel whose activate button is disabled, and the content list of channel 701. The
 * second follows activation from the detail screen through the pay screen, the coupon dialog and
 * the confirmation dialog to the result dialog. It then checks on the test server that an order
 * was created.
 */
package com.mitanor.qiye.enterprise.specialarea.channel

import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mitanor.qiye.R
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.enterprise.specialarea.channel.content.ChannelContentDetailActivity
import com.mitanor.qiye.enterprise.specialarea.channel.content.list.ContentListActivity
import com.mitanor.qiye.enterprise.specialarea.channel.pay.ChannelCoupeDialogFragment
import com.mitanor.qiye.enterprise.specialarea.channel.pay.ChannelPayActivity
import com.mitanor.qiye.enterprise.specialarea.channel.pay.ChannelResultDialogFragment
import com.mitanor.qiye.enterprise.specialarea.channel.pay.PayCheckDialog
import com.mitanor.qiye.utils.IntentUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ChannelJobTest : JobTestBase(StartDriver.ENTERPRISE_PHONE) {

    @Test
    fun job53ChannelListOffersActivationOnlyWithCouponsAndAChannelListsItsContents() {
        // `open` takes the activity class and a lambda that starts it through IntentUtil, and
        // returns the started activity.
        val list = open(ChannelListActivity::class.java) { IntentUtil.go2ChannelList(it) }
        // `awaitTexts` polls the tvTitle texts under the list until the predicate holds. Only the
        // first three are compared, so further channels after them do not fail the test.
        assertEquals(listOf("行业资讯专区", "读书会专区", "管理者书架"),
            driver.awaitTexts("the channels", { list.findViewById(R.id.rv) }, R.id.tvTitle) { it.isNotEmpty() }.take(3))
        driver.tapText(list.findViewById(R.id.rv), "读书会专区") // the organisation holds no coupon for it
        // `awaitStart` waits for the activity that the tap launched, so the tap has to come before
        // it.
        val detail = driver.awaitStart(ChannelContentDetailActivity::class.java)
        // `await` retries the block until it returns non-null. `takeIf` yields null while the
        // button is hidden, so this waits until the detail has loaded.
        val button = driver.await("the detail") { detail.findViewById<Button>(R.id.btActive).takeIf { it.visibility == View.VISIBLE } }
        assertEquals("暂不可激活", button.text.toString())
        assertFalse(button.isEnabled)

        // Channel 701 is opened directly by id and name, without going through the list.
        val contents = open(ContentListActivity::class.java) { IntentUtil.go2ContentList(it, 701, "行业资讯专区") }
        val rows = contents.findViewById<RecyclerView>(R.id.rv)
        assertEquals(listOf("高效能人士的七个习惯", "原则"),
            driver.awaitTexts("the channel's contents", { rows }, R.id.tvTitle) { it.isNotEmpty() }.take(2))
        // The count comes from the adapter's data, so all four items are checked even though only
        // two titles are compared.
        assertEquals(4, (rows.adapter as BaseQuickAdapter<*, *>).data.size)
        assertEquals(listOf("2024-01-01 至 2030-12-31"), driver.texts(contents.findViewById(R.id.tvDeadLine)))
    }

    @Test
    fun job54ActivatingWithACouponLeavesTheOrderUnpaidAndTheAppWaiting() {
        // This is the same channel 701, which holds a coupon, unlike the channel tapped in the
        // previous test.
        val detail = open(ChannelContentDetailActivity::class.java) { IntentUtil.go2ChannelItemDetail(it, 701) }
        val button = driver.await("the detail") { detail.findViewById<Button>(R.id.btActive).takeIf { it.visibility == View.VISIBLE } }
        assertEquals("立即激活", button.text.toString()) // the layout's own text stands until the detail shows the button
        driver.tap(button)
        val pay = driver.awaitStart(ChannelPayActivity::class.java)
        // The wait ends only when the count reads exactly one usable coupon.
        driver.awaitTexts("the coupons", { pay.findViewById(R.id.tvCouponCount) }) { it == listOf("1张可用") }
        driver.tap(pay.findViewById(R.id.cvContent))
        // The dialogs are looked up by a tag equal to their class name, so the pay screen must
        // show them under that tag.
        val coupons = driver.await("the coupons") { pay.supportFragmentManager.findFragmentByTag(ChannelCoupeDialogFragment::class.java.name) as DialogFragment? }
        val row = driver.await("the coupon row") { coupons.view?.findViewById<RecyclerView>(R.id.rv)?.getChildAt(0) }
        assertTrue(row.isEnabled) // a usable coupon can be chosen
        driver.tap(row)
        // Choosing a row should close the coupon dialog; the wait ends once it has no dialog or
        // the dialog is hidden.
        driver.await("the chosen coupon") { coupons.takeIf { it.dialog == null || !it.dialog!!.isShowing } }
        driver.tap(pay.findViewById(R.id.btPay))
        val check = driver.await("the confirmation") { pay.supportFragmentManager.findFragmentByTag(PayCheckDialog::class.java.name) as DialogFragment? }
        driver.tap(check.requireView().findViewById(R.id.tvDetermine))
        // the order is created and stays unpaid: the app's check answers "processing" and it says it is waiting
        val result = driver.await("the result dialog") {
            pay.supportFragmentManager.findFragmentByTag(ChannelResultDialogFragment::class.java.name)?.view
        }
        // A non-null order number shows that the test server received the order.
        assertNotNull(server.lastOrderNo())
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.llWait).visibility)
        assertEquals(View.GONE, result.findViewById<View>(R.id.llUnlock).visibility)
        // The pay button stays disabled while the result is pending.
        assertFalse(pay.findViewById<Button>(R.id.btPay).isEnabled)
    }
}
