package com.mitanor.qiye.personal.category

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mitanor.qiye.personal.main.PersonalMainActivity
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The course category browser, opened from a category of the courses tab. */
@RunWith(RobolectricTestRunner::class)
class PersonalCategoryPackTest {

    private lateinit var server: BackendServer
    private lateinit var driver: StartDriver

    @Before
    fun setUp() {
        server = BackendServer.start()
        driver = StartDriver(server)
        driver.signIn(StartDriver.PERSONAL_PHONE)
    }

    @After
    fun tearDown() {
        driver.closeAll()
        server.stop()
    }

    private fun texts(v: View): List<TextView> = when (v) {
        is TextView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun Activity.shown(text: String) = texts(window.decorView).firstOrNull { it.isShown && it.text.toString() == text }

    @Test
    fun job27CategoryOpensOnItsTabWithTheCustomersCoursesOfIt() {
        driver.launch()
        val main = driver.awaitStart(PersonalMainActivity::class.java)
        val icon = driver.await("the categories") { main.findViewById<View>(R.id.ivCategory1)?.takeIf { main.shown("职场技能") != null } }
        driver.tap(icon) // 职场技能
        val category = driver.awaitStart(PersonalCategoryPackActivity::class.java)
        val pager = category.findViewById<ViewPager2>(R.id.vp)
        val titles = driver.await("the courses of 职场技能") {
            (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)?.itemView
                ?.let { page -> texts(page).filter { it.id == R.id.tvTitle }.map { it.text.toString() } }?.takeIf { it.isNotEmpty() }
        }
        // tab 0 is 全部; the enterprise-only 数据思维入门 of the same category is not offered
        assertEquals(2, pager.currentItem)
        assertEquals(listOf("时间管理实战", "高效沟通30讲"), titles)
    }
}
