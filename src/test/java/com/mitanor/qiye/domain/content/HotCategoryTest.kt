/*
 * Checks the book-by-tag screen's two sort tabs by the title in its list's first row. first
 * returns a view only when the RecyclerView's first child shows the wanted title, so each await
 * lasts until the list has reloaded in that order. Tapping tvHot and then tvNew switches the order
 * and back.
 */
package com.mitanor.qiye.domain.content

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import org.junit.Assert.assertEquals
import org.junit.Test

/** Books by tag: 最热 and 最新 order the tag's books by readers and by publishing date. */
class HotCategoryTest : JobTestBase(StartDriver.PERSONAL_PHONE) {



    /**
     * This returns null when the list, its first child or the title view is missing, or the title
     * differs. Only the first child is looked at.
     */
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
