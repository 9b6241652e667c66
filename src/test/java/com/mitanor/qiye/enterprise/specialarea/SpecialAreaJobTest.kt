/*
 * Opens the reading area from its home shortcut. It checks the area's title, its first three books
 * in order, and that a personal-edition book is absent.
 */
package com.mitanor.qiye.enterprise.specialarea

import com.mitanor.qiye.R
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class SpecialAreaJobTest : JobTestBase(StartDriver.ENTERPRISE_PHONE) {

    @Test
    fun job52HomeShortcutOpensTheReadingAreaWithTheOrganisationsBooks() {
        driver.tapText(main().findViewById(R.id.mLayout), "读书专区")
        val area = driver.awaitStart(SpecialAreaActivity::class.java)
        assertEquals(listOf("樊登读书专区"), driver.texts(area.findViewById(R.id.tvTitle)))
        val books = driver.awaitTexts("the area's books", { area.findViewById(R.id.rv) }, R.id.tvTitle) { it.isNotEmpty() }
        // take(3) compares only the first three books; more may follow.
        assertEquals(listOf("高效能人士的七个习惯", "原则", "影响力"), books.take(3))
        assertFalse(books.contains("思考，快与慢")) // a personal-edition book
    }
}
