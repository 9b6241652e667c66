/*
 * Covers the personal main screen of a signed-in personal customer. Each test signs in and
 * launches through personalMain(), switches tabs through the bottom navigation and inspects that
 * tab's pages. The tabs live in the ViewPager2 vpHome, while the books and study tabs hold their
 * own fragment ViewPagers, read through page(). Every check polls with driver.await because the
 * screens fill from the server after they start.
 */
package com.mitanor.qiye.personal.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.common.activity.packlist.PacklistActivity
import com.mitanor.qiye.personal.common.VIPLayoutHome
import com.mitanor.qiye.personal.member.MemberActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/** The personal main screen of a signed-in personal customer and its four tabs, each with the stand-in's data. */
class PersonalMainTabsTest : JobTestBase() {



    /**
     * Signs in before launching so the main screen that starts belongs to the personal customer.
     */
    private fun personalMain(): PersonalMainActivity {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        driver.launch()
        return driver.awaitStart(PersonalMainActivity::class.java)
    }

    /**
     * The tap goes to the navigation item two levels above its title, so the whole item receives
     * the click; the !! fails the test if the title is missing.
     */
    private fun tab(main: PersonalMainActivity, title: String) =
        driver.tap(driver.textView(main.findViewById<View>(R.id.nav), title)!!.parent.parent as View)

    /** The page of a tab pager that is on screen. */
    private fun page(pager: ViewPager, index: Int = pager.currentItem) = (pager.adapter as FragmentStatePagerAdapter).getItem(index).view

    @Test
    fun job22LaunchOfASignedInPersonalCustomerOpensTheFourTabs() {
        val main = personalMain()
        // Empty texts are dropped so only the visible titles are compared.
        val titles = driver.texts(main.findViewById(R.id.nav)).filter { it.isNotEmpty() }
        assertEquals(listOf("听课", "读书", "我学", "个人"), titles)
        tab(main, "我学")
        // 我学 is the third title, so the main pager lands on index 2.
        assertEquals(2, main.findViewById<ViewPager2>(R.id.vpHome).currentItem)
    }

    @Test
    fun job23CoursesTabShowsTheModulesAndOpensAllPackLists() {
        val main = personalMain()
        // the 课单 module counts the customer's packs and their learners (101, 103, 104)
        driver.await("the 课单 module") { driver.textView(main.window.decorView, "3门课程·8156人学过") }
        // The tap goes to the parent of the 课单 label, the module header that holds its see-all
        // link.
        driver.tap(driver.textView(main.window.decorView, "课单")!!.parent as View) // its 查看全部
        val lists = driver.awaitStart(PacklistActivity::class.java)
        val adapter = lists.findViewById<RecyclerView>(R.id.rv).adapter as BaseQuickAdapter<*, *>
        // Five lists arrive although the module shows four, so the list screen loads its own full
        // set.
        driver.await("the five pack lists, beyond the module's four") { adapter.data.takeIf { it.size == 5 } }
        driver.await("the first pack list") { driver.textView(lists.window.decorView, "新晋管理者成长路径") }
    }

    @Test
    fun job24BooksTabRebuildsItsRecommendPageAndOpensAllBooksByPopularity() {
        val main = personalMain()
        tab(main, "读书")
        // The books tab's pager is accepted only once its adapter reports five tag pages.
        val pager = driver.await("the tag pages") { main.findViewById<ViewPager>(R.id.vp)?.takeIf { it.adapter?.count == 5 } }
        val bar = main.findViewById<View>(R.id.tabLayout)
        // The first 推荐 page is kept so the later check can tell it was destroyed and built again.
        val before = driver.await("推荐") { page(pager, 0)?.takeIf { driver.textView(it, "热门书籍") != null } }
        for (tag in listOf("心理", "文学", "推荐")) {
            // Moving to 心理 and then 文学 takes 推荐 out of the pager's kept range, so returning to 推荐
            // makes the adapter build a new page.
            driver.tap(driver.textView(bar, tag)!!)
            repeat(8) { // frames drawn: the scroll ends and the pages beyond the limit go
                pager.computeScroll()
                driver.idle(100)
            }
        }
        // Inequality by identity with before proves the page is a new view, and currentItem 0
        // confirms the pager is back on 推荐.
        val recommend = driver.await("the rebuilt 推荐 page") {
            page(pager, 0)?.takeIf { it !== before && pager.currentItem == 0 && driver.textView(it, "热门书籍") != null }
        }
        val modules = recommend.findViewById<ViewGroup>(R.id.ll)
        // The rebuilt page must again hold a VIPLayoutHome among the children of its module
        // container.
        assertEquals(true, (0 until modules.childCount).any { modules.getChildAt(it) is VIPLayoutHome })

        driver.tap(driver.textView(recommend, "热门书籍")!!.parent as View) // its 查看全部: the 全部 tag, 最热 first
        // page(pager) reads the current page; the check waits for the 全部 tag at index 1 and for
        // its first row's title, which proves the most-read ordering.
        driver.await("全部 sorted by readers") {
            page(pager)?.takeIf { pager.currentItem == 1 }?.findViewById<ViewGroup>(R.id.rv)?.getChildAt(0)
                ?.findViewById<TextView>(R.id.tvTitle)?.takeIf { it.text == "金字塔原理" }
        }
    }

    @Test
    fun job25MyStudyHistoryFiltersByKindAndProgress() {
        val main = personalMain()
        tab(main, "我学")
        // The study tab has its own ViewPager with id viewPager; page 0 is the course history,
        // accepted once a known lesson title shows.
        val history = driver.await("the course history") {
            main.findViewById<ViewPager>(R.id.viewPager)?.let { page(it, 0) }?.takeIf { driver.textView(it, "高效沟通30讲·第1讲") != null }
        }
        // The progress filter has to be opened before one of its options can be chosen.
        driver.tap(history.findViewById(R.id.tvProgress))
        driver.tap(history.findViewById(R.id.tvProgress1)) // 学习中: the lesson is learned to 100 %
        driver.await("no course in progress") { driver.textView(history, "您还没有最近学习记录") }
        // The book still shows after switching to 书籍, so it passes the progress filter chosen
        // above.
        driver.tap(driver.textView(history.findViewById<View>(R.id.labelsView), "书籍")!!)
        driver.await("the book in progress") { driver.textView(history, "高效能人士的七个习惯") }
        assertEquals(null, driver.textView(history, "高效沟通30讲·第1讲"))
    }

    @Test
    fun job26MeTabShowsTheCustomerAndOpensMembership() {
        val main = personalMain()
        tab(main, "个人")
        // Name and learning score are checked in one await so both come from the same load.
        driver.await("the customer and points") {
            main.findViewById<TextView>(R.id.tvName).takeIf { it.text == "林小读" && main.findViewById<TextView>(R.id.tvLearnScore).text == "120" }
        }
        assertEquals("会员已过期", main.findViewById<TextView>(R.id.tvDeadLine).text.toString())
        // vStatus is the membership status area, and tapping it must start MemberActivity.
        driver.tap(main.findViewById(R.id.vStatus))
        driver.awaitStart(MemberActivity::class.java)
    }
}
