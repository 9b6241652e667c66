/*
 * Checks the enterprise study history for the enterprise phone across its three tabs. The book tab
 * filters its list through the menu tvProgress opens. The classroom tab shows a course with its
 * material and icon, and the channel tab opens a row in AliPlayerActivity. One test moves the
 * ViewPager away and back, so the book page's view is built again, and checks that its filter
 * still works.
 */
package com.mitanor.qiye.enterprise.history

import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.ui.AliPlayerActivity
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.enterprise.history.book.EnterpriseHistoryBookFragment
import com.mitanor.qiye.enterprise.history.channel.EnterpriseHistoryChannelFragment
import com.mitanor.qiye.enterprise.history.classroom.EnterpriseHistoryCrFragment
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.bean.PlayerParameter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class EnterpriseHistoryJobTest : JobTestBase(StartDriver.ENTERPRISE_PHONE) {

    @Test
    fun job50BookHistoryIsFilteredByProgress() {
        val history = open(EnterpriseHistoryActivity::class.java) { IntentUtil.go2History(it) }
        // The book fragment is attached as the screen opens, so first() finds it; requireView
        // throws if its view is not built.
        val books = history.supportFragmentManager.fragments.filterIsInstance<EnterpriseHistoryBookFragment>().first().requireView()
        // A lambda rather than a view, so each await looks the list up again.
        val list = { books.findViewById<View>(R.id.rvHistory) }
        assertEquals(listOf("非暴力沟通", "金字塔原理"), driver.awaitTexts("all books studied", list, R.id.tvTitle) { it.isNotEmpty() })
        driver.tap(books.findViewById(R.id.tvProgress))
        // tvProgress opens the menu and tvProgress2 picks 已学完, so the list must shrink to the one
        // finished book.
        driver.tap(books.findViewById(R.id.tvProgress2)) // 已学完
        assertEquals(listOf("金字塔原理"), driver.awaitTexts("the books learned", list, R.id.tvTitle) { it.size == 1 })
        // Waiting for exactly 非暴力沟通 keeps the 已学完 result, still shown for a moment, from ending
        // the wait.
        driver.tap(books.findViewById(R.id.tvProgress1)) // 学习中
        assertEquals(listOf("非暴力沟通"), driver.awaitTexts("the books in progress", list, R.id.tvTitle) { it == listOf("非暴力沟通") })

        driver.tap(history.findViewById(R.id.tvClassroom))
        // firstOrNull and ?.view give null until the classroom fragment exists with a view, so the
        // await keeps waiting instead of throwing.
        val classroom = { history.supportFragmentManager.fragments.filterIsInstance<EnterpriseHistoryCrFragment>().firstOrNull()?.view }
        // The wait ends once 员工手册 shows; the filter then checks that the course comes before its
        // material.
        assertEquals(listOf("新员工入职培训", "员工手册"), driver.awaitTexts("the materials studied", classroom) { "员工手册" in it }
            .filter { it == "新员工入职培训" || it == "员工手册" })
        // the material's type (3, PDF) picks its icon
        val icon = classroom()!!.findViewById<View>(R.id.rvHistory).let { driver.find(it) { v -> v.id == R.id.ivIcon } as ImageView }
        // createdFromResId tells which resource the drawable came from, so the check reads the
        // icon chosen rather than its pixels.
        assertEquals(R.mipmap.classroom_pdf, shadowOf(icon.drawable).createdFromResId)
    }

    /** Back on 书籍 after 频道 the pager has built the page's view again: its filter shows its three entries, which work. */
    @Test
    fun job50TheFilterWorksOnTheBookPageBuiltAgain() {
        val history = open(EnterpriseHistoryActivity::class.java) { IntentUtil.go2History(it) }
        // The fragment object is kept rather than its view, since that view is dropped and built
        // again below.
        val books = history.supportFragmentManager.fragments.filterIsInstance<EnterpriseHistoryBookFragment>().first()
        val pager = history.findViewById<ViewPager>(R.id.vpHistory)
        driver.tap(history.findViewById(R.id.tvChannel))
        // computeScroll advances the pager's scroll on each poll; the wait ends once the book
        // fragment's view is null, that is, torn down.
        driver.await("书籍 left behind") { pager.computeScroll(); books.takeIf { it.view == null } } // frames move the pager
        driver.tap(history.findViewById(R.id.tvBook))
        // books.view is null until the page is built again, and the new view is the one the filter
        // is then tapped on.
        val page = driver.await("the book page built again") { pager.computeScroll(); books.view }
        driver.tap(page.findViewById(R.id.tvProgress))
        // The rebuilt menu must show all three entries, in this order.
        assertEquals(listOf("全部进度", "学习中", "已学完"), driver.texts(page.findViewById(R.id.llProgress)))
        driver.tap(page.findViewById(R.id.tvProgress2)) // 已学完
        assertEquals(listOf("金字塔原理"), driver.awaitTexts("the books learned", { page.findViewById(R.id.rvHistory) }, R.id.tvTitle) { it.size == 1 })
    }

    /** A row of the 频道 tab opens its content in the player with the channel's queue. */
    @Test
    fun job50AChannelRowOpensItsContentInTheChannelsQueue() {
        val history = open(EnterpriseHistoryActivity::class.java) { IntentUtil.go2History(it) }
        driver.tap(history.findViewById(R.id.tvChannel))
        // Looked up on each poll, since the channel fragment exists only once its tab is selected.
        val channel = { history.supportFragmentManager.fragments.filterIsInstance<EnterpriseHistoryChannelFragment>().firstOrNull()?.view }
        driver.awaitTexts("the channel contents studied", channel, R.id.tvTitle) { "非暴力沟通" in it }
        driver.tapText(channel()!!, "非暴力沟通")
        driver.awaitStart(AliPlayerActivity::class.java)
        // The last started intent is the player's; its pp extra carries the PlayerParameter.
        val pp = driver.started.last().getSerializableExtra("pp") as PlayerParameter
        // Pairs queue type and content id so one assertion checks both: 5 and 205 for 非暴力沟通.
        assertEquals(5 to 205, pp.queueType to pp.contentId)
    }
}
