/*
 * Searches a keyword as the personal test customer and checks that matching courses show while a
 * book of the other edition stays hidden.
 */
package com.mitanor.qiye.personal.search

import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import org.junit.Assert.assertEquals
import org.junit.Test

/** Personal search: a keyword finds the courses and books of the customer's edition. */
class PersonalSearchTest : JobTestBase(StartDriver.PERSONAL_PHONE) {



    @Test
    fun job28KeywordFindsCoursesAndBooksOfTheCustomersEdition() {
        IntentUtil.go2Search(driver.app)
        val search = driver.awaitStart(PersonalSearchActivity::class.java)
        driver.type(search.findViewById(R.id.editText), "管理")
        driver.tap(search.findViewById(R.id.tvSearch))
        // Both titles are required in one await, so the results are complete before the absence
        // check below.
        driver.await("the courses found") { driver.textView(search.window.decorView, "时间管理实战")?.takeIf { driver.textView(search.window.decorView, "管理者的第一课") != null } }
        assertEquals(null, driver.textView(search.window.decorView, "卓有成效的管理者")) // an enterprise-only book
    }
}
