/*
 * Signs the personal phone in, launches the app and opens the redeem screen from the personal main
 * activity. It then checks the three answers to tvExchange. An empty code gives a toast, and a new
 * code gives a dialog and a record. The same code again gives a refusal toast.
 */
package com.mitanor.qiye.domain.redeem

import android.view.View
import android.widget.TextView
import com.mitanor.qiye.R
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.personal.main.PersonalMainActivity
import com.mitanor.qiye.utils.IntentUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
class RedeemCodeJobTest : JobTestBase() {

    /** A valid code, typed loosely, is redeemed once and recorded; the same code again is refused. */
    @Test
    fun job42RedeemCodeValidOnceThenRefused() {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        driver.launch()
        IntentUtil.go2RedeemCode(driver.awaitStart(PersonalMainActivity::class.java)) // 个人 → 兑换码
        val redeem = driver.awaitStart(com.mitanor.qiye.domain.redeem.community.RedeemCodeActivity::class.java)
        driver.tap(redeem.findViewById<View>(R.id.tvExchange))
        // Read straight after the tap with no wait, so the empty-code toast must appear at once.
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast())

        // Typed in lowercase with a space, while the record is then expected as KECHENG2024, so
        // the code must be normalised on its way.
        driver.type(redeem.findViewById<TextView>(R.id.etCode), "kecheng 2024")
        driver.tap(redeem.findViewById<View>(R.id.tvExchange))
        driver.inDialog("获得课程《高效沟通30讲》")
        driver.awaitText(redeem.window.decorView, "KECHENG2024") // the redeem record

        driver.type(redeem.findViewById<TextView>(R.id.etCode), "KECHENG2024")
        driver.tap(redeem.findViewById<View>(R.id.tvExchange))
        // Only this exact refusal text ends the wait; an earlier toast such as 请输入兑换码 keeps it
        // going.
        driver.await("the second redeem to be refused") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "该兑换码已被使用" } }
    }
}
