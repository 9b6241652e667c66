/*
 * Signs in a number that belongs to two organisations and checks that the client id is 301. It
 * picks the other organisation in EnterpriseChooseClientActivity and sets it as default. It then
 * expects the enterprise main screen, with id 302 and the new short name.
 */
package com.mitanor.qiye.enterprise.setting.client

import android.view.View
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.main.EnterpriseMainActivity
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.util.AppInfoUtil
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 18: a member of two organisations picks the other one and the app restarts in it. */
class ChooseClientJobTest : JobTestBase() {


    @Test
    fun job18MemberOfTwoOrganisationsSwitchesToTheOther() {
        driver.signIn("13600136004")
        // Checked before switching, so the later 302 shows a real change.
        assertEquals(301, AppInfoUtil.getClientId())
        IntentUtil.go2ClientChoose(driver.app)
        val choose = driver.awaitStart(EnterpriseChooseClientActivity::class.java)

        val other = driver.await("the second organisation") { driver.textView(choose.window.decorView, "远航教育咨询有限公司") }
        // The tap goes to the name's parent, the row holding it.
        driver.tap(other.parent as View)
        driver.tap(choose.findViewById(R.id.set_default_btn))

        driver.awaitStart(EnterpriseMainActivity::class.java)
        // Read once the main screen has started, so the new id must be saved by then.
        assertEquals(302, AppInfoUtil.getClientId())
        assertEquals("远航教育", AppInfoUtil.getCompanyShortName())
    }
}
