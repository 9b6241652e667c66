/*
 * Opens the enterprise medal card and the personal medal screen through open, then checks the won
 * count and the medal names among the texts under the decor view. Texts are read only after a
 * known name appears, so the list has loaded.
 */
package com.mitanor.qiye.domain.medal

import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.domain.customer.MyMedalActivity
import com.mitanor.qiye.utils.IntentUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
class MedalJobTest : JobTestBase() {

    /** The enterprise medal card counts the medals won and lists every medal under its category. */
    @Test
    fun job35MedalCardCountsWonMedalsByCategory() {
        val medals = open(StartDriver.ENTERPRISE_PHONE, MedalActivity::class.java) { IntentUtil.go2EnterpriseMedal(it) }
        driver.awaitText(medals.window.decorView, "首次发帖")
        val shown = driver.texts(medals.window.decorView)
        assertEquals("已获得勋章1枚", shown.first { it.startsWith("已获得") })
        // The slice from the first category title to the last medal name checks their order as
        // shown, with category titles between the medals.
        assertEquals(listOf("学习达人", "初次学习", "坚持七天", "社区之星", "首次发帖"),
            shown.subList(shown.indexOf("学习达人"), shown.indexOf("首次发帖") + 1))
    }

    /** 我的勋章 heads the medal grid with the customer's name and the count of medals won. */
    @Test
    fun job35MyMedalsHeadTheGridWithTheCustomerAndTheCount() {
        val medals = open(StartDriver.PERSONAL_PHONE, MyMedalActivity::class.java) { IntentUtil.go2CommunityMyMedal(it) }
        driver.awaitText(medals.window.decorView, "林小读")
        // Filtering rather than taking the first match requires that exactly one count line is
        // shown.
        assertEquals(listOf("已获得勋章：2枚"), driver.texts(medals.window.decorView).filter { it.startsWith("已获得") })
    }
}
