package com.mitanor.qiye.domain.address

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.domain.customer.MyInfoActivity
import com.mitanor.qiye.server.BackendServer
import com.mitanor.qiye.personal.main.PersonalMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 21: a new delivery address with the province/city picker is saved and then listed. */
@RunWith(RobolectricTestRunner::class)
class AddressJobTest {

    private lateinit var server: BackendServer
    private lateinit var driver: StartDriver

    @Before
    fun setUp() {
        server = BackendServer.start()
        driver = StartDriver(server)
    }

    @After
    fun tearDown() {
        driver.closeAll()
        server.stop()
    }

    private fun View.find(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    /** A signed-in personal customer taps the avatar on the 个人 tab. */
    private fun myInfo(): MyInfoActivity {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        driver.launch()
        val main = driver.awaitStart(PersonalMainActivity::class.java)
        var tab = main.window.decorView.find("个人")!!
        while (!tab.isClickable) tab = tab.parent as View
        driver.tap(tab)
        driver.tap(driver.await("the avatar") { main.findViewById<View>(R.id.ivAvatar)?.takeIf { it.isShown } })
        return driver.awaitStart(MyInfoActivity::class.java)
    }

    @Test
    fun job21NewAddressIsSavedAndListed() {
        driver.tap(myInfo().findViewById(R.id.address_rl))
        val list = driver.awaitStart(AddressListActivity::class.java)
        driver.tap(driver.await("the add row") { list.window.decorView.find("+ 新增收货地址") }.let { if (it.isClickable) it else it.parent as View })
        val detail = driver.awaitStart(AddressDetailActivity::class.java)

        driver.tap(detail.findViewById<View>(R.id.title_bar).findViewById<View>(R.id.rightText))
        assertEquals("请完善地址信息哦", ShadowToast.getTextOfLatestToast())

        driver.type(detail.findViewById(R.id.name_edit), "林小读")
        driver.type(detail.findViewById(R.id.phone_edit), "13800138001")
        driver.type(detail.findViewById(R.id.detail_edit), "学院路 1 号")
        driver.idle(500) // the city list
        driver.tap(detail.findViewById(R.id.address_text))
        val picker = driver.await("the city picker") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        driver.tap(picker.window!!.decorView.find("确定")!!)
        val area = detail.findViewById<TextView>(R.id.address_text).text.toString()
        driver.tap(detail.findViewById<View>(R.id.title_bar).findViewById<View>(R.id.rightText))
        driver.await("the address to be saved") { detail.isFinishing.takeIf { it } }

        val again = driver.show(AddressListActivity::class.java, Intent(driver.app, AddressListActivity::class.java))
        assertNotNull(driver.await("the saved address") { again.window.decorView.find("林小读") })
        assertNotNull(area, again.window.decorView.find(area.replace("-", " ") + " 学院路 1 号"))
    }
}
