package com.mitanor.qiye.enterprise.setting.client

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.enterprise.main.EnterpriseMainActivity
import com.mitanor.qiye.server.BackendServer
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.util.AppInfoUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 18: a member of two organisations picks the other one and the app restarts in it. */
@RunWith(RobolectricTestRunner::class)
class ChooseClientJobTest {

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

    @Test
    fun job18MemberOfTwoOrganisationsSwitchesToTheOther() {
        driver.signIn("13600136004")
        assertEquals(301, AppInfoUtil.getClientId())
        IntentUtil.go2ClientChoose(driver.app)
        val choose = driver.awaitStart(EnterpriseChooseClientActivity::class.java)

        val other = driver.await("the second organisation") { choose.window.decorView.find("远航教育咨询有限公司") }
        driver.tap(other.parent as View)
        driver.tap(choose.findViewById(R.id.set_default_btn))

        driver.awaitStart(EnterpriseMainActivity::class.java)
        assertEquals(302, AppInfoUtil.getClientId())
        assertEquals("远航教育", AppInfoUtil.getCompanyShortName())
    }
}
