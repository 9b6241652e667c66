/*
 * Checks the enterprise main screen for the enterprise phone: the bottom nav, the ViewPager it
 * switches, and each of the four tab fragments. Two helpers share the work. select taps a nav
 * title and returns the activity so calls chain. tab finds the attached fragment of a given type
 * and hands back its view. Tests mostly select a tab first and then read it, waiting wherever text
 * arrives later.
 */
package com.mitanor.qiye.enterprise.main

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.mitanor.base.utils.PrefUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.enterprise.main.discover.EnterpriseDiscoverFragment
import com.mitanor.qiye.enterprise.main.home.EnterpriseHomeFragment
import com.mitanor.qiye.enterprise.main.home.view.ModuleView
import com.mitanor.qiye.enterprise.main.learn.EnterpriseLearnFragment
import com.mitanor.qiye.enterprise.main.mine.EnterpriseMineFragment
import com.mitanor.qiye.enterprise.specialarea.channel.content.ChannelContentDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The enterprise main screen and its four tabs, for the seed's enterprise customer (an admin and a channel client). */
class EnterpriseMainJobsTest : JobTestBase(StartDriver.ENTERPRISE_PHONE) {

    /**
     * Reified so the fragment type can be given as a type argument; first() throws when no
     * fragment of that type is attached, and requireView throws when it has no view yet.
     */
    private inline fun <reified F : Fragment> EnterpriseMainActivity.tab(): View =
        supportFragmentManager.fragments.filterIsInstance<F>().first().requireView()

    /**
     * Returns this so calls chain, as in select("我的").select("首页").
     */
    private fun EnterpriseMainActivity.select(title: String): EnterpriseMainActivity {
        driver.tapText(findViewById(R.id.nav), title)
        return this
    }

    @Test
    fun job44MainScreenHasFourTabsAndTheNavSwitchesPages() {
        val main = main()
        assertEquals(listOf("首页", "发现", "学习", "我的"), driver.texts(main.findViewById(R.id.nav)))
        val pager = main.findViewById<ViewPager>(R.id.vpHome)
        assertEquals(0, pager.currentItem)
        // The pager index follows the title's position: 学习 is third, giving 2, and 我的 gives 3.
        assertEquals(2, main.select("学习").let { pager.currentItem })
        assertEquals(3, main.select("我的").let { pager.currentItem })
    }

    @Test
    fun job45HomeShowsTheCompanyShortcutsBookListAndTheOrganisationsPacks() {
        // Home is the first page, so its fragment is there without selecting a tab.
        val home = main().tab<EnterpriseHomeFragment>()
        val packs = driver.awaitTexts("the recommended packs", { home.findViewById(R.id.rvPacks) }, R.id.tvTitle) { it.isNotEmpty() }
        // the enterprise edition's packs, newest first; the personal edition's own packs are not offered
        assertEquals(listOf("数据思维入门", "团队协作训练营", "中国历史十二讲", "时间管理实战", "管理者的第一课"), packs)
        assertEquals(listOf("示例科技"), driver.texts(home, R.id.tvEnterpriseName))
        // The four shortcut labels, in this order, sit inside mLayout.
        assertEquals(listOf("学习圈", "课堂", "排行榜", "读书专区"), driver.texts(home.findViewById(R.id.mLayout)))
        assertEquals(listOf("新人必读书单"), driver.texts(home, R.id.tvBookListTitle))
    }

    /** The circle's unread message, asked for when the home tab is selected, puts the dot on the 学习圈 shortcut. */
    @Test
    fun job45TheCircleShortcutShowsTheDotOfANewCircleMessage() {
        // Leaving home for 我的 and coming back makes the home tab's selection happen inside the
        // test, not only at start-up.
        val home = main().select("我的").select("首页").tab<EnterpriseHomeFragment>()
        // find walks home's views for a ModuleView whose only text is 学习圈, and the await repeats
        // it until such a shortcut is bound.
        val circle = driver.await("the 学习圈 shortcut") { driver.find(home) { it is ModuleView && driver.texts(it) == listOf("学习圈") } }
        // vMsg must turn visible; until then takeIf yields null and the wait goes on.
        driver.await("the dot on 学习圈") { circle.findViewById<View>(R.id.vMsg).takeIf { it.visibility == View.VISIBLE } }
    }

    @Test
    fun job46DiscoverShowsTheLibraryWithItsZoneCardAndTheBusinessCollege() {
        val main = main().select("发现")
        val discover = main.tab<EnterpriseDiscoverFragment>()
        // The library counts as ready once 编辑推荐 shows; its whole text list is then checked for one
        // book present and one absent.
        val library = driver.awaitTexts("the library's modules", { discover }) { "编辑推荐" in it }
        assertTrue(library.contains("高效能人士的七个习惯"))
        assertFalse(library.contains("思考，快与慢")) // a personal-edition book
        driver.tapText(discover, "商学院")
        // Read straight after the tap: the page index changes at once, while the packs are
        // awaited.
        assertEquals(1, discover.findViewById<ViewPager>(R.id.vp).currentItem)
        driver.awaitTexts("the business college's packs", { discover }) { "管理者的第一课" in it }
        // the zone card the library shows for the seed's zone 701, not yet activated: it opens the channel's detail
        driver.tap(driver.find(discover) { it.javaClass.simpleName == "ChannelView" }!!)
        val detail = driver.awaitStart(ChannelContentDetailActivity::class.java)
        // 0 is returned when id is missing, so a missing extra fails the check rather than
        // matching 701.
        assertEquals(701, detail.intent.getIntExtra("id", 0))
    }

    @Test
    fun job47LearnTabShowsTheSummaryAndRecentStudy() {
        val learn = main().select("学习").tab<EnterpriseLearnFragment>()
        // Only 860 as the sole text ends the wait, so any text shown before the data arrives does
        // not.
        driver.awaitTexts("the learning points", { learn.findViewById(R.id.tvLearnScore) }) { it == listOf("860") }
        assertEquals(listOf("管理者的第一课", "非暴力沟通", "金字塔原理"), driver.texts(learn.findViewById(R.id.rvHistory), R.id.tvTitle))
        // Read in the same row order as the titles above: the first two still in study, the last
        // finished.
        assertEquals(listOf("学习中", "学习中", "已学完"), driver.texts(learn.findViewById(R.id.rvHistory), R.id.tvType))
    }

    @Test
    fun job48MeTabShowsTheProfileAndTheAdminsManageEntries() {
        val mine = main().select("我的").tab<EnterpriseMineFragment>()
        driver.await("the manage entries of an admin") { mine.findViewById<View>(R.id.llManage).takeIf { it.visibility == View.VISIBLE } }
        // flatMap joins the texts of the three views in this order, so a swapped field fails.
        assertEquals(listOf("周企学", "产品部", "学习一组"),
            listOf(R.id.tvUserName, R.id.tvDepartment, R.id.tvGroup).flatMap { driver.texts(mine, it) })
        assertEquals(listOf("邀请学员", "服务商信息"), driver.texts(mine.findViewById(R.id.llManage)))
    }

    @Test
    fun job61ChannelClientFlagOfTheAnswersIsSavedAndShowsTheDiscoverLabel() {
        // The flag is cleared first, so only the discover tab's answer can set it back to true.
        PrefUtils.setBoolean("channelClientFlag", false)
        val discover = main().select("发现").tab<EnterpriseDiscoverFragment>()
        driver.await("the channel-client label") { discover.findViewById<View>(R.id.tvChannelClient).takeIf { it.visibility == View.VISIBLE } }
        // Checked after the label shows: the same answer must also have written true to the
        // preference.
        assertTrue(PrefUtils.getBoolean("channelClientFlag", false))
    }
}
