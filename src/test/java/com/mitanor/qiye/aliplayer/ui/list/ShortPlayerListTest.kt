/*
 * Launches the personal edition and taps the parent of the main screen's 小视频 title to open
 * ShortPlayerListActivity. It then checks that the list's adapter fills with five items and shows
 * the expected first title.
 */
package com.mitanor.qiye.aliplayer.ui.list

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.personal.main.PersonalMainActivity
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import org.junit.Assert.assertEquals
import org.junit.Test

/** Short videos: the courses tab's 小视频 opens the whole feed. */
class ShortPlayerListTest : JobTestBase(StartDriver.PERSONAL_PHONE) {



    @Test
    fun job32AllShortVideosFromTheCoursesTab() {
        driver.launch()
        val main = driver.awaitStart(PersonalMainActivity::class.java)
        val title = driver.await("the 小视频 module") { driver.textView(main.window.decorView, "小视频") }
        // The tap goes to the title's parent view, not to the title itself.
        driver.tap(title.parent as View) // its 查看全部
        val list = driver.awaitStart(ShortPlayerListActivity::class.java)
        val adapter = list.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv).adapter as BaseQuickAdapter<*, *>
        // Five items, one more than the module's four, show that the list loads the whole feed.
        driver.await("the five videos, beyond the module's four") { adapter.data.takeIf { it.size == 5 } }
        driver.await("the first video") { driver.textView(list.window.decorView, "三分钟学会番茄工作法") }
    }
}
