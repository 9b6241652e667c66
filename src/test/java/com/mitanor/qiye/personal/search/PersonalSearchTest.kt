package com.mitanor.qiye.personal.search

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

/** Personal search: a keyword finds the courses and books of the customer's edition. */
@RunWith(RobolectricTestRunner::class)
class PersonalSearchTest {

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
    fun job28KeywordFindsCoursesAndBooksOfTheCustomersEdition() {
        IntentUtil.go2Search(driver.app)
        val search = driver.awaitStart(PersonalSearchActivity::class.java)
        driver.type(search.findViewById(R.id.editText), "管理")
        driver.tap(search.findViewById(R.id.tvSearch))
        driver.await("the courses found") { search.shown("时间管理实战")?.takeIf { search.shown("管理者的第一课") != null } }
        assertEquals(null, search.shown("卓有成效的管理者")) // an enterprise-only book
    }
}
