/*
 * Drives the personal settings screen: the update check, WeChat binding and logout. openSettings
 * signs in as the personal test customer and starts the screen. The update test sets a system
 * property that BackendServer reads to offer a newer version, and cleanUp clears it after each
 * test so later tests see no update.
 */
package com.mitanor.qiye.personal.setting

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.TextView
import com.flyco.dialog.widget.NormalDialog
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.common.login.phone.PhoneLoginActivity
import com.mitanor.qiye.server.BackendServer
import com.mitanor.qiye.ui.dialog.AppUpdateDialog
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.util.AppInfoUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

/** Jobs 8 and 15: the update check and the personal settings (WeChat binding, logout). */
class PersonalSettingJobTest : JobTestBase() {

    @After
    fun cleanUp() {
        System.clearProperty(BackendServer.NEW_VERSION_PROPERTY)
    }

    private fun openSettings(): PersonalSettingActivity {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        IntentUtil.go2Setting(driver.app)
        return driver.awaitStart(PersonalSettingActivity::class.java)
    }


    @Test
    fun job8UpdateCheckWarnsOnMobileDataAndOffersTheNewerVersionOnWifi() {
        // The value holds a version code and a name, and the dialog later shows the name 1.1.
        System.setProperty(BackendServer.NEW_VERSION_PROPERTY, "2,1.1")
        val settings = openSettings()

        driver.tap(settings.findViewById(R.id.flUpdate))
        // Before any network is set, the tap raises the mobile-data warning instead of the update.
        val warning = driver.await("the mobile-data warning") { driver.dialog(NormalDialog::class.java) }
        driver.tap(driver.textView(warning.window!!.decorView, "取消")!!)

        // Setting the shadow's active network to connected Wi-Fi makes the second tap skip the
        // warning and open the update dialog.
        val cm = driver.app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        driver.tap(settings.findViewById(R.id.flUpdate))
        val update = driver.await("the update dialog") { driver.dialog(AppUpdateDialog::class.java) }
        assertEquals("最新版本：1.1", update.findViewById<TextView>(R.id.tv_update_title).text.toString())
    }

    @Test
    fun job15FailedWeChatBindStaysUnboundAndLogoutReturnsToLogin() {
        val settings = openSettings()
        val bind = settings.findViewById<View>(R.id.rlBindWx)
        // takeIf yields null until isEnabled is true, so the wait ends only when the row can be
        // tapped.
        driver.await("the account") { bind.isEnabled.takeIf { it } }

        driver.tap(bind) // the share stand-in ends the WeChat sign-in in an error
        // Half a second of idling lets the failed sign-in callback run before the status is read.
        driver.idle(500)
        assertEquals("您还未绑定微信", settings.findViewById<TextView>(R.id.tvWechatStatus).text.toString())
        // The latest toast may be anything except the success message.
        assertNotEquals("绑定成功", ShadowToast.getTextOfLatestToast())

        driver.tap(settings.findViewById(R.id.tvLogout))
        val ask = driver.await("the logout question") { driver.dialog(NormalDialog::class.java) }
        driver.tap(driver.textView(ask.window!!.decorView, "确定")!!)
        driver.awaitStart(PhoneLoginActivity::class.java)
        // The stored token is read back after logout and must be empty.
        assertEquals("", AppInfoUtil.takeToken())
    }
}
