/*
 * Launches the app as the personal test customer and taps the first category icon on the main
 * screen. It checks that the category browser opens on that category's tab and lists only the
 * customer's courses, in server order.
 */
package com.mitanor.qiye.personal.category

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.personal.main.PersonalMainActivity
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import org.junit.Assert.assertEquals
import org.junit.Test

/** The course category browser, opened from a category of the courses tab. */
class PersonalCategoryPackTest : JobTestBase(StartDriver.PERSONAL_PHONE) {



    @Test
    fun job27CategoryOpensOnItsTabWithTheCustomersCoursesOfIt() {
        driver.launch()
        val main = driver.awaitStart(PersonalMainActivity::class.java)
        // The icon is accepted only once the category name is also rendered, so the tap lands
        // after the categories have loaded.
        val icon = driver.await("the categories") { main.findViewById<View>(R.id.ivCategory1)?.takeIf { driver.textView(main.window.decorView, "职场技能") != null } }
        driver.tap(icon) // 职场技能
        val category = driver.awaitStart(PersonalCategoryPackActivity::class.java)
        val pager = category.findViewById<ViewPager2>(R.id.vp)
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, so the current page is
        // found by the adapter position equal to currentItem; the titles are returned once that
        // page shows at least one.
        val titles = driver.await("the courses of 职场技能") {
            (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)?.itemView
                ?.let { page -> driver.texts(page, R.id.tvTitle) }?.takeIf { it.isNotEmpty() }
        }
        // tab 0 is 全部; the enterprise-only 数据思维入门 of the same category is not offered
        assertEquals(2, pager.currentItem)
        // The list is compared in order, so both which courses appear and their sequence are
        // checked.
        assertEquals(listOf("时间管理实战", "高效沟通30讲"), titles)
    }
}
