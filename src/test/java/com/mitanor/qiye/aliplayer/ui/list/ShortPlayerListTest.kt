package com.mitanor.qiye.aliplayer.ui.list

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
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

/** Short videos: the courses tab's 小视频 opens the whole feed. */
@RunWith(RobolectricTestRunner::class)
class ShortPlayerListTest {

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
    fun job32AllShortVideosFromTheCoursesTab() {
        driver.launch()
        val main = driver.awaitStart(PersonalMainActivity::class.java)
        val title = driver.await("the 小视频 module") { main.shown("小视频") }
        driver.tap(title.parent as View) // its 查看全部
        val list = driver.awaitStart(ShortPlayerListActivity::class.java)
        val adapter = list.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv).adapter as BaseQuickAdapter<*, *>
        driver.await("the five videos, beyond the module's four") { adapter.data.takeIf { it.size == 5 } }
        driver.await("the first video") { list.shown("三分钟学会番茄工作法") }
    }
}
