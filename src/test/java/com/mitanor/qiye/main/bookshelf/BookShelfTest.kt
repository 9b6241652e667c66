package com.mitanor.qiye.main.bookshelf

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mitanor.qiye.domain.content.HotCategoryActivity
import com.mitanor.qiye.utils.IntentUtil
import org.robolectric.shadows.ShadowToast
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bookshelf: a removed book and an added one are what the shelf reads back from the server. */
@RunWith(RobolectricTestRunner::class)
class BookShelfTest {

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

    private fun shelf(): BookShelfActivity {
        IntentUtil.go2Bookshelf(driver.app)
        return driver.awaitStart(BookShelfActivity::class.java)
    }

    @Test
    fun job30RemovedAndAddedBooksAreReadBack() {
        var shelf = shelf()
        driver.await("the seeded shelf") { shelf.shown("书架  (2)") }
        driver.tap(shelf.findViewById(R.id.tvEdit))
        val row = driver.await("the edit rows") { shelf.findViewById<ViewGroup>(R.id.rvEdit).getChildAt(1) }
        assertEquals(true, texts(row).any { it.text == "思考，快与慢" })
        driver.tap(row.findViewById(R.id.ivDelete))
        driver.tap(shelf.findViewById(R.id.tvComplete))
        driver.await("the shelf saved") { shelf.shown("书架  (1)") }

        driver.tap(shelf.findViewById(R.id.llAddBooks))
        val category = driver.awaitStart(HotCategoryActivity::class.java)
        val add = driver.await("围城 to add") {
            category.shown("围城")?.let { (it.parent.parent as View).findViewById<View>(R.id.rlBookshelf) }
        }
        driver.tap(add)
        driver.await("the book added") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "已放入书架中" } }
        shelf = shelf()
        driver.await("the shelf read back") { shelf.shown("书架  (2)")?.takeIf { shelf.shown("围城") != null } }
        assertEquals(null, shelf.shown("思考，快与慢"))
    }
}
