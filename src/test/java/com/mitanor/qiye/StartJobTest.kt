package com.mitanor.qiye

import com.mitanor.base.utils.PrefUtils
import com.mitanor.qiye.personal.main.PersonalMainActivity
import com.mitanor.qiye.server.BackendServer
import com.mitanor.shukebase.util.AppInfoUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start job (issue 10) through the real start: the manifest's Application, the launcher's Intent, the
 * backend stand-in on loopback. First run of a personal customer: splash, privacy dialog (agree), guide,
 * phone login with the SMS code the backend issued, then the personal main screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartJobTest {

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

    @Test
    fun job1To3And10FirstRunOfPersonalCustomerReachesPersonalMainScreen() {
        assertTrue(driver.app is AppApplication)
        val splash = driver.launch()

        val login = driver.agreeAndPassGuide(splash)
        assertTrue(PrefUtils.getBoolean("privacy_protocol", false))
        driver.logIn(login, StartDriver.PERSONAL_PHONE)

        val main = driver.awaitStart(PersonalMainActivity::class.java)
        driver.idle(500)
        assertFalse(main.isFinishing)
        assertTrue(login.isFinishing)
        assertTrue(AppInfoUtil.takeToken().isNotEmpty())
        assertEquals("shequn_version", PrefUtils.getString("app_version"))
    }
}
