/*
 * Each test sets a launch state through prefs and the token, launches from the launcher Intent,
 * and follows the Activities the app starts. notFirstRun stands in for the privacy and guide steps
 * of an earlier run. The company-splash test logs in, ends every screen with closeAll, and
 * launches again. That second launch exercises the path a returning enterprise user takes.
 */
package com.mitanor.qiye

import android.view.View
import android.widget.TextView
import com.mitanor.base.utils.PrefUtils
import com.mitanor.qiye.common.login.phone.PhoneLoginActivity
import com.mitanor.qiye.domain.guide.GuideActivity
import com.mitanor.qiye.enterprise.main.EnterpriseMainActivity
import com.mitanor.qiye.personal.main.PersonalMainActivity
import com.mitanor.qiye.ui.dialog.PrivacyDialog
import com.mitanor.shukebase.util.AppInfoUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the start job rests on: where the splash leads, which edition a login opens, and an expired login. */
class StartRulesTest : JobTestBase() {

    /** Privacy agreed and guide seen before (a later launch). */
    private fun notFirstRun() {
        // The same two flags signIn sets, without a login.
        PrefUtils.setBoolean("privacy_protocol", true)
        PrefUtils.setBoolean("first_open", true)
    }

    @Test
    fun job2LaterLaunchWithoutTokenGoesToLogin() {
        notFirstRun()
        driver.launch()

        driver.awaitStart(PhoneLoginActivity::class.java)
        // dialog() sees only dialogs still showing, so null means the privacy dialog is not on
        // screen.
        assertNull(driver.dialog(PrivacyDialog::class.java))
        // startedAny checks every Intent ever started, so a guide started and finished at once
        // would still fail this.
        assertFalse(driver.startedAny(GuideActivity::class.java))
    }

    @Test
    fun job10EnterpriseCustomerReachesEnterpriseEdition() {
        notFirstRun()
        driver.launch()
        val login = driver.awaitStart(PhoneLoginActivity::class.java)

        driver.logIn(login, StartDriver.ENTERPRISE_PHONE)

        driver.awaitStart(EnterpriseMainActivity::class.java)
        // The enterprise login saved "qiye_version", and the personal main screen was never
        // started.
        assertEquals("qiye_version", PrefUtils.getString("app_version"))
        assertFalse(driver.startedAny(PersonalMainActivity::class.java))
    }

    @Test
    fun job2LoggedInEnterpriseUserSeesCompanySplashBeforeMainScreen() {
        notFirstRun()
        driver.launch()
        driver.logIn(driver.awaitStart(PhoneLoginActivity::class.java), StartDriver.ENTERPRISE_PHONE)
        driver.awaitStart(EnterpriseMainActivity::class.java)
        // One more second for the login to settle before every screen is ended.
        driver.idle(1000)
        // Ends the screens and releases the service, but prefs and the saved login stay for the
        // next launch.
        driver.closeAll()

        val splash = driver.launch() // the next launch
        driver.idle(500)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.clEnterpriseLogo).visibility)
        assertEquals(AppInfoUtil.getCompanyShortName(), splash.findViewById<TextView>(R.id.tvCompanyName).text.toString())
        assertTrue(AppInfoUtil.getCompanyShortName().isNotEmpty())
        // Half a second after launch the enterprise main screen has not been started: the company
        // splash holds it back.
        assertTrue(driver.takeStarted(EnterpriseMainActivity::class.java) == null)

        // awaitStart keeps stepping time for up to 20 seconds, so the splash's delay passes inside
        // it.
        driver.awaitStart(EnterpriseMainActivity::class.java) // after the company splash's three seconds
        assertTrue(splash.isFinishing)
    }

    @Test
    fun job14LoginExpiredCodeClearsUserAndReturnsToLogin() {
        notFirstRun()
        // The personal edition with a token the server will not accept.
        PrefUtils.setString("app_version", "shequn_version")
        AppInfoUtil.saveToken("a-token-the-server-no-longer-knows")
        driver.launch()

        // with a token the splash goes straight to the main screen, whose calls the server answers with 603
        driver.awaitStart(PersonalMainActivity::class.java)
        driver.awaitStart(PhoneLoginActivity::class.java)
        // After the expired-login answer the token reads as an empty string.
        assertEquals("", AppInfoUtil.takeToken())
    }
}
