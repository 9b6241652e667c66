/*
 * Opens DebugActivity directly with driver.show and checks its two actions: the mode switch for a
 * customer with both identities, and a debug login through PhoneLoginActivity. Both tests require
 * the debug screen to stay open and no main screen to start. The outcome is therefore read from
 * the mode label, the prefs and the stored token.
 */
package com.mitanor.qiye.debug

import android.content.Intent
import android.widget.TextView
import com.mitanor.base.utils.PrefUtils
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.R
import com.mitanor.qiye.common.login.phone.PhoneLoginActivity
import com.mitanor.qiye.enterprise.main.EnterpriseMainActivity
import com.mitanor.qiye.personal.main.PersonalMainActivity
import com.mitanor.shukebase.util.AppInfoUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** Job 95: the debug screen's mode switch and debug login, through the LoginComponent. */
class DebugScreenTest : JobTestBase() {

    private fun debugScreen() = driver.show(DebugActivity::class.java, Intent(driver.app, DebugActivity::class.java))

    @Test
    fun job95ModeSwitchTakesTheDualCustomerToTheEnterpriseEditionAndTheDebugScreenStays() {
        driver.signIn(DUAL_PHONE) // signs in with the personal identity
        val debug = debugScreen()
        // The version label shows the current mode and changes in place after the switch.
        val mode = debug.findViewById<TextView>(R.id.version)
        assertEquals("当前模式:个人版", mode.text.toString())

        driver.tap(debug.findViewById(R.id.change))

        driver.await("the mode shown to change") { mode.text.toString().takeIf { it == "当前模式:组织版" } }
        assertFalse(debug.isFinishing)
        assertFalse(driver.startedAny(EnterpriseMainActivity::class.java))
        // The switch is persisted in the app_version and customerType prefs, not by opening the
        // enterprise screen.
        assertEquals("qiye_version", PrefUtils.getString("app_version"))
        assertEquals("1", PrefUtils.getString("customerType"))
    }

    @Test
    fun job95DebugLoginWithoutTokenOpensThePhoneLoginAndComesBack() {
        // Only the privacy pref is set and no customer is signed in, so btLogin leads to the phone
        // login.
        PrefUtils.setBoolean("privacy_protocol", true)
        val debug = debugScreen()

        driver.tap(debug.findViewById(R.id.btLogin))
        val login = driver.awaitStart(PhoneLoginActivity::class.java)
        driver.logIn(login, DUAL_PHONE)

        // isFinishing.takeIf { it } is non-null only once the login screen finishes, so the await
        // waits for that.
        driver.await("the login screen to close") { login.isFinishing.takeIf { it } }
        // A non-empty token shows the login succeeded even though no main screen opened.
        assertEquals(false, AppInfoUtil.takeToken().isEmpty())
        assertFalse(driver.startedAny(PersonalMainActivity::class.java))
        assertFalse(debug.isFinishing)
    }

    companion object {
        /** The seed's customer with a personal and an enterprise identity. */
        const val DUAL_PHONE = "13700137003"
    }
}
