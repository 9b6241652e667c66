/*
 * Checks CampaignHelper against ads cached in PrefUtils under "adModel". getCampaignByType filters
 * that cache for a slot, isAdDisplay and getAdDialog decide whether the home pop-up shows, and
 * adDataHandle replaces the cache and the pop-up timestamp. The @Before step makes every test
 * start as the personal edition with customer type 1. All times are in seconds.
 */
package com.mitanor.qiye.campaign

import com.mitanor.base.BaseApplication
import com.mitanor.base.utils.PrefUtils
import com.mitanor.shukehttp.bean.AdBean
import com.mitanor.shukehttp.bean.AdSiteModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Which cached campaigns a slot shows (edition, customer type, dates) and how often the home pop-up comes back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CampaignRulesTest {

    /**
     * In seconds, the same unit as the ads' start and end times and the pop-up timestamp.
     */
    private val now = System.currentTimeMillis() / 1000
    private val popupKey = "ad_pop_window_last_time"

    /**
     * The defaults are slot "C02", customer type 1, both dates 0 (which the tests treat as unset)
     * and an interval of 24.
     */
    private fun ad(name: String, position: String = "C02", customer: Int = 1, start: Long = 0, end: Long = 0) = AdSiteModel().apply {
        title = name; this.position = position; customerType = customer; startTime = start; endTime = end; intervalTime = 24
        displayContent = "https://img.example/$name.png"
    }

    private fun ads(vararg list: AdSiteModel) = AdBean().apply { adsenseList = list.toList() }

    /**
     * Keeps the cached order, so the assertions compare the order as well as the set.
     */
    private fun shown(slot: String) = CampaignHelper.getCampaignByType(slot).map { it.title }

    @Before
    fun personalEditionCustomerOfType1() {
        PrefUtils.setString("app_version", "shequn_version")
        PrefUtils.setString("customerType", "1")
    }

    @Test
    fun job9ASlotShowsTheSharedAndTheEditionsOwnAdsOfTheCustomersType() {
        PrefUtils.setObject("adModel", ads(ad("shared", "A02"), ad("own"), ad("enterprise", "E02"),
            ad("other customers", customer = 0), ad("course slot", "C03")))
        // For slot "02" in shequn_version, the "A02" and "C02" ads show. The "E02" ad, the
        // customer-type-0 ad and the "C03" ad do not. Switching to qiye_version swaps "C02" for
        // "E02".
        assertEquals(listOf("shared", "own"), shown("02"))
        PrefUtils.setString("app_version", "qiye_version")
        assertEquals(listOf("shared", "enterprise"), shown("02"))
    }

    @Test
    fun job9AnAdShowsInsideItsDatesAndAMissingDateLeavesThatSideOpen() {
        PrefUtils.setObject("adModel", ads(ad("undated"), ad("started", start = now - 60), ad("not ended", end = now + 60),
            ad("in window", start = now - 60, end = now + 60), ad("future", start = now + 60), ad("over", end = now - 60),
            ad("past window", start = now - 120, end = now - 60)))
        // Relative to now, starts 60 s in the past and ends 60 s in the future pass. A start 60 s
        // ahead, or an end already 60 s past, hides the ad.
        assertEquals(listOf("undated", "started", "not ended", "in window"), shown("02"))
    }

    @Test
    fun job9TheHomePopUpNeedsBothDatesAndComesBackOnlyAfterItsInterval() {
        val popup = ad("pop", start = now - 60, end = now + 3600)
        assertTrue(CampaignHelper.isAdDisplay(popup))
        // For the pop-up a missing end date is not left open: the check needs both dates.
        assertFalse(CampaignHelper.isAdDisplay(ad("open end", start = now - 60)))

        // The first call returns a dialog and the immediate second returns null, so showing the
        // pop-up blocks the next one.
        assertNotNull(CampaignHelper.getAdDialog(popup, popupKey))
        assertNull(CampaignHelper.getAdDialog(popup, popupKey))
        // Stamped 23 h ago with an interval of 24 still blocks; stamped exactly 24 × 3600 = 86 400
        // s ago lets the pop-up show again.
        PrefUtils.setLong(popupKey, now - 23 * 3600)
        assertNull(CampaignHelper.getAdDialog(popup, popupKey))
        PrefUtils.setLong(popupKey, now - 24 * 3600)
        assertNotNull(CampaignHelper.getAdDialog(popup, popupKey))
    }

    @Test
    fun job9NewAdsReplaceTheCacheAndANewPopUpStartTimeRestartsItsInterval() {
        PrefUtils.setObject("adModel", ads(ad("pop", start = 100)))
        PrefUtils.setLong(popupKey, now)
        // A new list with the same pop-up start time, 100, keeps the stored stamp. A new start
        // time, 200, resets it to 0.
        CampaignHelper.adDataHandle(ads(ad("pop again", start = 100)))
        assertEquals(now, PrefUtils.getLong(popupKey, 0))
        assertEquals(listOf("pop again"), shown("02"))

        CampaignHelper.adDataHandle(ads(ad("new pop", start = 200)))
        assertEquals(0L, PrefUtils.getLong(popupKey, 0))
    }
}
