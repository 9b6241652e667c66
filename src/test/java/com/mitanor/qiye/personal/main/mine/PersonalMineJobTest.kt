/*
 * Covers identity switching and organisation registration from the account tabs. mineTab signs in
 * with the given phone, launches, opens the 个人 tab and returns the requested button once it is
 * visible. The tests tap that button and check the started screen and the stored edition and
 * client id. The refusal test goes the other way, from the enterprise 我的 tab, and watches the
 * switching dialog.
 */
package com.mitanor.qiye.personal.main.mine

import android.view.View
import com.mitanor.base.utils.PrefUtils
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.enterprise.main.EnterpriseMainActivity
import com.mitanor.qiye.personal.main.PersonalMainActivity
import com.mitanor.qiye.webview.WebViewActivity
import com.mitanor.shukebase.util.AppInfoUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 17 and 19 from the personal 个人 tab: switch to the enterprise identity, or register an organisation. */
class PersonalMineJobTest : JobTestBase() {


    /** Signs in, starts the app and taps the 个人 tab; answers the view that comes up [id] once it shows. */
    private fun mineTab(phone: String, id: Int): View {
        driver.signIn(phone)
        driver.launch()
        val main = driver.awaitStart(PersonalMainActivity::class.java)
        driver.tapAround(driver.textView(main.window.decorView, "个人")!!)
        // The button is accepted only when VISIBLE, so a view that is present but hidden keeps the
        // wait polling.
        return driver.await("the 个人 tab's button") { main.findViewById<View>(id)?.takeIf { it.visibility == View.VISIBLE } }
    }

    @Test
    fun job17CustomerWithBothIdentitiesSwitchesToTheEnterpriseEdition() {
        // The phone given here belongs to a customer with both identities, unlike
        // StartDriver.PERSONAL_PHONE.
        driver.tap(mineTab("13700137003", R.id.tvChange))

        driver.awaitStart(EnterpriseMainActivity::class.java)
        // The switch must persist: the stored app_version and the client id are both read back
        // after the enterprise screen starts.
        assertEquals("qiye_version", PrefUtils.getString("app_version"))
        assertEquals(301, AppInfoUtil.getClientId())
    }

    /** The enterprise 我的 tab: a customer with no personal identity is refused, and the switching dialog closes. */
    @Test
    fun job17ARefusedSwitchClosesTheSwitchingDialog() {
        driver.signIn(StartDriver.ENTERPRISE_PHONE)
        driver.launch()
        val main = driver.awaitStart(EnterpriseMainActivity::class.java)
        driver.tapText(main.window.decorView, "我的")
        driver.tap(main.findViewById(R.id.tvChange))
        // The dialog is grabbed right after the tap, while it still shows its message.
        val switching = ShadowDialog.getLatestDialog()
        assertTrue(driver.textView(switching.window!!.decorView, "正在切换至个人模式") != null)
        // The same dialog object is polled until it stops showing, and only then is the refusal
        // read from the latest toast.
        driver.await("the switching dialog to close") { switching.takeIf { !it.isShowing } }
        assertEquals("当前账号没有个人身份", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun job19PersonalCustomerOpensTheOrganisationRegistrationPage() {
        driver.tap(mineTab(StartDriver.PERSONAL_PHONE, R.id.ivCreate))

        // The await retries until a WebViewActivity start is seen.
        val web = driver.await("the registration page") { driver.takeStarted(WebViewActivity::class.java) }
        val url = web.getStringExtra("url")!!
        // The url must end with the registration path plus the current token; the url itself is
        // the failure message.
        assertTrue(url, url.endsWith("register/index.html?token=" + AppInfoUtil.takeToken()))
    }
}
