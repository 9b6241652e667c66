/*
 * Runs one first launch end to end. The app starts from the launcher Intent, the user agrees to
 * privacy and passes the guide, and then logs in with the personal phone. The test then checks
 * that the main screen stays up and that the login was saved.
 */
package com.mitanor.qiye

import com.mitanor.base.utils.PrefUtils
import com.mitanor.qiye.personal.main.PersonalMainActivity
import com.mitanor.shukebase.util.AppInfoUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The start job through the real start: the manifest's Application, the launcher's Intent, the
 * backend stand-in on loopback. First run of a personal customer: splash, privacy dialog (agree), guide,
 * phone login with the SMS code the backend issued, then the personal main screen.
 */
class StartJobTest : JobTestBase() {

    @Test
    fun job1To3And10FirstRunOfPersonalCustomerReachesPersonalMainScreen() {
        // Confirms the manifest's Application class is in use, not a plain test application.
        assertTrue(driver.app is AppApplication)
        val splash = driver.launch()

        val login = driver.agreeAndPassGuide(splash)
        // Agreeing to the dialog saved the privacy flag.
        assertTrue(PrefUtils.getBoolean("privacy_protocol", false))
        driver.logIn(login, StartDriver.PERSONAL_PHONE)

        val main = driver.awaitStart(PersonalMainActivity::class.java)
        // Half a second more shows the main screen is not finished right after it comes up.
        driver.idle(500)
        assertFalse(main.isFinishing)
        assertTrue(login.isFinishing)
        assertTrue(AppInfoUtil.takeToken().isNotEmpty())
        // The personal login saved "shequn_version" as the app version.
        assertEquals("shequn_version", PrefUtils.getString("app_version"))
    }
}
