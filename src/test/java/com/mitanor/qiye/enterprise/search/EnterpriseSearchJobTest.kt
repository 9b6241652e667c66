/*
 * Runs two searches as the enterprise phone. The general search for 管理 must show the count of each
 * kind with its titles. The reading-area search for 原则 must list two books in order.
 */
package com.mitanor.qiye.enterprise.search

import android.widget.TextView
import com.mitanor.qiye.R
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.enterprise.main.library.search.EnterpriseSearchBookActivity
import com.mitanor.qiye.enterprise.search.base.EnterpriseSearchActivity
import com.mitanor.qiye.utils.IntentUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class EnterpriseSearchJobTest : JobTestBase(StartDriver.ENTERPRISE_PHONE) {

    @Test
    fun job49SearchCountsCoursesAndBooksOfTheKeyword() {
        val search = open(EnterpriseSearchActivity::class.java) { IntentUtil.go2Search(it) }
        driver.type(search.findViewById<TextView>(R.id.editText), "管理")
        driver.tap(search.findViewById(R.id.tvSearch))
        // The course header 课程 (2) ends the wait; the other texts are then looked for among
        // everything in fl.
        val shown = driver.awaitTexts("the results", { search.findViewById(R.id.fl) }) { "课程 (2)" in it }
        // containsAll ignores order and extra texts, so only the presence of the book count and
        // the two course titles is checked.
        assertTrue(shown.containsAll(listOf("书籍 (1)", "管理者的第一课", "时间管理实战")))
    }

    @Test
    fun job49SpecialAreaSearchFindsBooksOfTheKeyword() {
        // A different activity with its own editText and tvSearch; the typing and tapping follow
        // the first test.
        val search = open(EnterpriseSearchBookActivity::class.java) { IntentUtil.go2EnterpriseSearchBook(it) }
        driver.type(search.findViewById<TextView>(R.id.editText), "原则")
        driver.tap(search.findViewById(R.id.tvSearch))
        // title or summary holding the keyword
        assertEquals(listOf("原则", "影响力"), driver.awaitTexts("the books", { search.findViewById(R.id.rvList) }, R.id.tvTitle) { it.isNotEmpty() })
    }
}
