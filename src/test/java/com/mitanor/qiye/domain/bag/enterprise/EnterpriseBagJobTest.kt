/*
 * Opens the bag screen as the enterprise customer through the base class's open helper. After
 * switching to the cdListenBook page it checks which pack titles appear among the texts under the
 * decor view, so their order does not matter. The Config qualifier fixes the screen size the
 * layout is measured at.
 */
package com.mitanor.qiye.domain.bag.enterprise

import android.view.View
import com.mitanor.qiye.R
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.utils.IntentUtil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
class EnterpriseBagJobTest : JobTestBase() {

    /** 我的书包 → 课程 lists the organisation's packs, and no pack of the personal edition. */
    @Test
    fun job38BagListsTheOrganisationsPacks() {
        val bag = open(StartDriver.ENTERPRISE_PHONE, EnterpriseBagActivity::class.java) { IntentUtil.go2Bag(it) }
        // The tab is tapped only once the recycler view exists.
        driver.await("the bag's pages") { bag.findViewById<View>(R.id.recyclerView) }
        driver.tap(bag.findViewById<View>(R.id.cdListenBook))
        driver.awaitText(bag.window.decorView, "团队协作训练营")
        assertTrue(driver.texts(bag.window.decorView).containsAll(listOf("管理者的第一课", "时间管理实战", "中国历史十二讲")))
        // The title of a personal-edition pack must be absent from everything shown.
        assertFalse("高效沟通30讲" in driver.texts(bag.window.decorView))
    }
}
