/*
 * Starts the book-list screen as the personal test customer and waits until the adapter holds five
 * lists. It then opens one list by tapping its row and waits for three book titles on the detail
 * screen.
 */
package com.mitanor.qiye.personal.booklist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.common.activity.booklist.BooklistActivity
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import org.junit.Assert.assertEquals
import org.junit.Test

/** Book lists: all lists of the customer's edition, and a list's books. */
class BooklistTest : JobTestBase(StartDriver.PERSONAL_PHONE) {



    @Test
    fun job29AllBookListsAndAListsBooks() {
        IntentUtil.go2BookList(driver.app)
        val lists = driver.awaitStart(BooklistActivity::class.java)
        // The adapter's data is counted rather than visible views, so lists scrolled off screen
        // still count.
        val adapter = lists.findViewById<RecyclerView>(R.id.rv).adapter as BaseQuickAdapter<*, *>
        // the personal edition's five lists, beyond the module's three (管理者书架 is enterprise only)
        driver.await("the five lists") { adapter.data.takeIf { it.size == 5 } }
        var item: View = driver.await("心理学入门") { driver.textView(lists.window.decorView, "心理学入门") }
        // Climbs from the matched text view to the row that is a direct child of the RecyclerView,
        // which is the view that takes the click; the loop stops only at a RecyclerView, so the
        // text must sit inside one.
        while (item.parent !is RecyclerView) item = item.parent as View
        driver.tap(item)
        val detail = driver.awaitStart(PersonalBooklistDetailActivity::class.java)
        // Each title is awaited on its own, with the title itself as the await's label.
        for (book in listOf("思考，快与慢", "影响力", "乌合之众")) {
            driver.await(book) { driver.textView(detail.window.decorView, book) }
        }
    }
}
