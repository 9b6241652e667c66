package com.mitanor.qiye.personal.booklist

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mitanor.qiye.common.activity.booklist.BooklistActivity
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

/** Book lists: all lists of the customer's edition, and a list's books. */
@RunWith(RobolectricTestRunner::class)
class BooklistTest {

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
    fun job29AllBookListsAndAListsBooks() {
        IntentUtil.go2BookList(driver.app)
        val lists = driver.awaitStart(BooklistActivity::class.java)
        val adapter = lists.findViewById<RecyclerView>(R.id.rv).adapter as BaseQuickAdapter<*, *>
        // the personal edition's five lists, beyond the module's three (管理者书架 is enterprise only)
        driver.await("the five lists") { adapter.data.takeIf { it.size == 5 } }
        var item: View = driver.await("心理学入门") { lists.shown("心理学入门") }
        while (item.parent !is RecyclerView) item = item.parent as View
        driver.tap(item)
        val detail = driver.awaitStart(PersonalBooklistDetailActivity::class.java)
        for (book in listOf("思考，快与慢", "影响力", "乌合之众")) {
            driver.await(book) { detail.shown(book) }
        }
    }
}
