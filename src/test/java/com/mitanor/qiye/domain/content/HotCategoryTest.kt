package com.mitanor.qiye.domain.content

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Books by tag: 最热 and 最新 order the tag's books by readers and by publishing date. */
@RunWith(RobolectricTestRunner::class)
class HotCategoryTest {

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

    private fun first(category: Activity, title: String) =
        category.findViewById<ViewGroup>(R.id.recyclerView)?.getChildAt(0)?.findViewById<TextView>(R.id.book_tilte_text)
            ?.takeIf { it.text == title }

    @Test
    fun job31TagBooksSortByReadersAndByDate() {
        IntentUtil.go2BookCategory(driver.app)
        val category = driver.awaitStart(HotCategoryActivity::class.java)
        driver.await("全部, newest first") { first(category, "围城") }
        driver.tap(category.findViewById(R.id.tvHot))
        driver.await("全部, most read first") { first(category, "金字塔原理") }
        driver.tap(category.findViewById(R.id.tvNew))
        driver.await("全部, newest first again") { first(category, "围城") }
    }
}
