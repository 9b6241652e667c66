/*
 * Signs in as the enterprise phone and opens settings from the application. It checks that the
 * WeChat status stays unbound after a bind that fails. It also checks that tvClient opens the
 * organisation choice.
 */
package com.mitanor.qiye.enterprise.setting

import android.view.View
import android.widget.TextView
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.enterprise.setting.client.EnterpriseChooseClientActivity
import com.mitanor.qiye.utils.IntentUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Job 16: the enterprise settings (a WeChat binding that fails, the way to another organisation). */
class EnterpriseSettingJobTest : JobTestBase() {

    @Test
    fun job16FailedWeChatBindStaysUnboundAndSwitchOrganisationOpensTheChoice() {
        driver.signIn(StartDriver.ENTERPRISE_PHONE)
        IntentUtil.go2Setting(driver.app)
        val settings = driver.awaitStart(EnterpriseSettingActivity::class.java)
        val status = settings.findViewById<TextView>(R.id.tvWechatStatus)
        // The status text is awaited because it is set only once the account has loaded.
        driver.await("the account") { status.text.toString().takeIf { it == "您还未绑定微信" } }

        driver.tap(settings.findViewById<View>(R.id.flWechat)) // the share stand-in ends the WeChat sign-in in an error
        // A fixed pause instead of a wait: the check is that nothing changes, so there is no state
        // to wait for.
        driver.idle(500)
        assertEquals("您还未绑定微信", status.text.toString())
        // assertNotEquals also passes when no toast was shown, since the latest toast text is then
        // null.
        assertNotEquals("绑定成功", ShadowToast.getTextOfLatestToast())

        driver.tap(settings.findViewById(R.id.tvClient))
        driver.awaitStart(EnterpriseChooseClientActivity::class.java)
    }
}
