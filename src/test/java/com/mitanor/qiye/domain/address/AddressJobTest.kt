/*
 * Reaches the address list the way a customer does: signed in, launched to PersonalMainActivity,
 * then the personal tab, the avatar and the profile's address row. From there it adds an address
 * in AddressDetailActivity. Save is tapped once on the empty form to get the incomplete-form
 * toast, then again after the fields are filled and the area picker confirmed. The list is then
 * opened afresh to find the saved entry.
 */
package com.mitanor.qiye.domain.address

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.domain.customer.MyInfoActivity
import com.mitanor.qiye.personal.main.PersonalMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Job 21: a new delivery address with the province/city picker is saved and then listed. */
class AddressJobTest : JobTestBase() {


    /** A signed-in personal customer taps the avatar on the 个人 tab. */
    private fun myInfo(): MyInfoActivity {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        driver.launch()
        val main = driver.awaitStart(PersonalMainActivity::class.java)
        // The !! fails the test at once if the tab text is not rendered.
        driver.tapAround(driver.textView(main.window.decorView, "个人")!!)
        driver.tap(driver.await("the avatar") { main.findViewById<View>(R.id.ivAvatar)?.takeIf { it.isShown } })
        return driver.awaitStart(MyInfoActivity::class.java)
    }

    @Test
    fun job21NewAddressIsSavedAndListed() {
        driver.tap(myInfo().findViewById(R.id.address_rl))
        val list = driver.awaitStart(AddressListActivity::class.java)
        driver.tapAround(driver.await("the add row") { driver.textView(list.window.decorView, "+ 新增收货地址") })
        val detail = driver.awaitStart(AddressDetailActivity::class.java)

        driver.tap(detail.findViewById<View>(R.id.title_bar).findViewById<View>(R.id.rightText))
        assertEquals("请完善地址信息哦", ShadowToast.getTextOfLatestToast())

        driver.type(detail.findViewById(R.id.name_edit), "林小读")
        driver.type(detail.findViewById(R.id.phone_edit), "13800138001")
        driver.type(detail.findViewById(R.id.detail_edit), "学院路 1 号")
        driver.idle(500) // the city list
        driver.tap(detail.findViewById(R.id.address_text))
        // The picker is confirmed with its preselected choice, and the chosen area is read back
        // from address_text rather than assumed.
        driver.tap(driver.inDialog("确定"))
        val area = detail.findViewById<TextView>(R.id.address_text).text.toString()
        driver.tap(detail.findViewById<View>(R.id.title_bar).findViewById<View>(R.id.rightText))
        // The detail screen finishing is the sign the save was answered, and the list is opened
        // only after it.
        driver.await("the address to be saved") { detail.isFinishing.takeIf { it } }

        val again = driver.show(AddressListActivity::class.java, Intent(driver.app, AddressListActivity::class.java))
        assertNotNull(driver.await("the saved address") { driver.textView(again.window.decorView, "林小读") })
        // The list shows the area with spaces in place of dashes, followed by the detail line, so
        // an area "a-b-c" is looked for as "a b c 学院路 1 号". Here area is the assertion's message
        // argument.
        assertNotNull(area, driver.textView(again.window.decorView, area.replace("-", " ") + " 学院路 1 号"))
    }
}
