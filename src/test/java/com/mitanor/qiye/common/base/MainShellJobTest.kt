/*
 * Signs in as an enterprise or a personal customer, launches the app and checks what the main
 * screen's creation leaves behind. These are the push tags and alias read back through DebugUtil,
 * and the pop-up ad fragment built from the campaigns the splash cached.
 */
package com.mitanor.qiye.common.base

import com.mitanor.base.utils.DebugUtil
import com.mitanor.base.utils.PrefUtils
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.enterprise.main.EnterpriseMainActivity
import com.mitanor.qiye.personal.main.PersonalMainActivity
import com.mitanor.qiye.ui.dialog.AdDialogFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 5, 7 and 9: what the main-screen shell does on create (push tags and alias, the customer's pop-up ad). */
class MainShellJobTest : JobTestBase() {

    @Test
    fun job5And7EnterpriseMainScreenTagsThePushWithTheOrganisation() {
        driver.signIn(StartDriver.ENTERPRISE_PHONE)
        driver.launch()
        driver.awaitStart(EnterpriseMainActivity::class.java)

        val tags = driver.await("the push tags") { DebugUtil.getPushTag().takeIf { it.isNotEmpty() } }
        // The tags are read as one quoted, bracketed string: it must hold the organisation tag
        // "client_301", end with the "client" tag and hold nothing with "customer".
        assertTrue(tags, tags.contains("client_301\"") && tags.endsWith("client\"]"))
        assertFalse(tags, tags.contains("customer"))
        // The alias only has to end with "2002".
        assertTrue(DebugUtil.getPushAlias().endsWith("2002"))
    }

    @Test
    fun job7And9PersonalMainScreenPopsUpThePersonalCustomersAd() {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        driver.launch()
        // the splash asks for the campaigns as it hands on; the main screen's pop-up reads what that answer cached
        driver.await("the splash's campaigns") { PrefUtils.getObject("adModel") }
        val main = driver.awaitStart(PersonalMainActivity::class.java)

        // The fragment is found by its tag "adDialog". Its "img" argument points at the pop-up
        // image, and the stored timestamp shows that the pop-up was recorded as shown.
        val ad = driver.await("the pop-up ad") { main.supportFragmentManager.findFragmentByTag("adDialog") as AdDialogFragment? }
        assertTrue(ad.requireArguments().getString("img")!!.endsWith("/static/ad-pop.png"))
        assertTrue(PrefUtils.getLong("ad_pop_window_last_time", 0L) > 0L)
    }
}
