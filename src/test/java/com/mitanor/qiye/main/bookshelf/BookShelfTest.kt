/*
 * Drives the bookshelf as the personal test customer with the driver from JobTestBase. In edit
 * mode it removes one of two seeded books and saves. It then adds a book from the hot-category
 * screen and reopens the shelf. The second shelf() call starts a new BookShelfActivity, so the
 * final checks read what the server returns, not what the first screen held in memory.
 */
package com.mitanor.qiye.main.bookshelf

import android.view.View
import android.view.ViewGroup
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.domain.content.HotCategoryActivity
import com.mitanor.qiye.utils.IntentUtil
import org.robolectric.shadows.ShadowToast
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import org.junit.Assert.assertEquals
import org.junit.Test

/** The bookshelf: a removed book and an added one are what the shelf reads back from the server. */
class BookShelfTest : JobTestBase(StartDriver.PERSONAL_PHONE) {



    /**
     * Routes through IntentUtil from the application context and waits for the shelf activity to
     * start; each call returns the newly started instance.
     */
    private fun shelf(): BookShelfActivity {
        IntentUtil.go2Bookshelf(driver.app)
        return driver.awaitStart(BookShelfActivity::class.java)
    }

    @Test
    fun job30RemovedAndAddedBooksAreReadBack() {
        var shelf = shelf()
        driver.await("the seeded shelf") { driver.textView(shelf.window.decorView, "书架  (2)") }
        driver.tap(shelf.findViewById(R.id.tvEdit))
        // Child 1 of the edit list is taken, so the title assertion below pins the row order the
        // server returns; the await retries until that row exists.
        val row = driver.await("the edit rows") { shelf.findViewById<ViewGroup>(R.id.rvEdit).getChildAt(1) }
        assertEquals(true, driver.texts(row).any { it == "思考，快与慢" })
        driver.tap(row.findViewById(R.id.ivDelete))
        driver.tap(shelf.findViewById(R.id.tvComplete))
        driver.await("the shelf saved") { driver.textView(shelf.window.decorView, "书架  (1)") }

        driver.tap(shelf.findViewById(R.id.llAddBooks))
        val category = driver.awaitStart(HotCategoryActivity::class.java)
        val add = driver.await("围城 to add") {
            // A book's title and its add button sit in one row two parents above the title view; a
            // null result keeps the await polling until the row is laid out.
            driver.textView(category.window.decorView, "围城")?.let { (it.parent.parent as View).findViewById<View>(R.id.rlBookshelf) }
        }
        driver.tap(add)
        // The toast is the only signal that the add finished, so reopening the shelf before it
        // would race the server update.
        driver.await("the book added") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "已放入书架中" } }
        shelf = shelf()
        // The count alone could match a stale list, so the await also requires the added title
        // before the removed one is checked absent.
        driver.await("the shelf read back") { driver.textView(shelf.window.decorView, "书架  (2)")?.takeIf { driver.textView(shelf.window.decorView, "围城") != null } }
        assertEquals(null, driver.textView(shelf.window.decorView, "思考，快与慢"))
    }
}
