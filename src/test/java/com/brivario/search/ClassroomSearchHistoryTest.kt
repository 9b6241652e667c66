/*
 * Tests the classroom search history kept by MaterialSearchBeanDaoHelper and shown by
 * SearchClassroomActivity, running under Robolectric. Before and after each test, the static
 * database session and the helper instance are set back to null, so the helper opens a database
 * for this test alone. Each read of `history` and `stored` goes through that fresh helper. The
 * first test inserts rows directly and checks their order. The other two drive the activity's
 * input, search and clear views, then read back what the helper holds.
 */
package com.brivario.search

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.brivario.search.classroom.SearchClassroomActivity
import com.brivario.search.db.MaterialSearchBeanDaoHelper
import com.donkingliang.labels.LabelsView
import com.mitanor.base.BaseApplication
import com.mitanor.shukebase.db.MaterialSearchBean
import com.mitanor.shukebase.db.THDatabaseLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.util.Date

/** The classroom search history: kept in the database, newest first, trimmed, blank searches left out, cleared on demand. */
@RunWith(RobolectricTestRunner::class)
// Every activity starts umeng push (PushAgent.onAppStart): push 6.0.1 ships Java 7 classes without stack map frames
// (its own and a bundled com.alibaba.sdk), which the JVM verifier refuses; instrumented, they get their frames.
@Config(application = BaseApplication::class)
class ClassroomSearchHistoryTest {

    /**
     * A getter rather than a stored value, so every read calls getInstance again and picks up the
     * instance rebuilt after the reset below.
     */
    private val history get() = MaterialSearchBeanDaoHelper.getInstance()

    /**
     * The saved names in the order orderAllData gives them; the first test pins that order to
     * newest date first.
     */
    private val stored get() = history.orderAllData.map { it.search_name }

    /** The session and the helper are static: each test opens this test's own database. */
    @Before
    @After
    fun forgetTheOpenDatabase() {
        // Reflection writes null into the private static fields; without this, a session opened by
        // an earlier test's database would carry its rows into this one.
        THDatabaseLoader::class.java.getDeclaredField("daoSession").apply { isAccessible = true }.set(null, null)
        MaterialSearchBeanDaoHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * A bean with a null first field, the name, and a Date [at] milliseconds after the epoch; the
     * tests only use the dates' relative order.
     */
    private fun searched(name: String, at: Long) = MaterialSearchBean(null, name, Date(at))

    @Test
    fun job89HistoryListsTheNewestSearchFirst() {
        // Inserted out of date order (1000, 3000, 2000), so the expected list can only come from
        // sorting by date, not from insertion order.
        history.insert(searched("算法", 1_000))
        history.insert(searched("英语", 3_000))
        history.insert(searched("管理", 2_000))
        // A null insert returns -1 and stores nothing, which the three-name list below confirms.
        assertEquals(-1L, history.insert(null))

        assertEquals(listOf("英语", "管理", "算法"), stored)
    }

    @Test
    fun job89ASearchIsRememberedTrimmedAndABlankOneIsNot() {
        // setup() takes the activity through its whole start-up, so its views exist and hold the
        // current history.
        val activity = Robolectric.buildActivity(SearchClassroomActivity::class.java).setup().get()
        val input = activity.findViewById<EditText>(R.id.editText)
        val search = activity.findViewById<View>(R.id.tvSearch)

        // Input of spaces only counts as blank: a toast asks for a keyword and the history stays
        // empty.
        input.setText("   ")
        search.performClick()
        assertTrue(ShadowToast.showedToast("请输入关键字"))
        assertEquals(emptyList<String>(), stored)

        // The spaces around the keyword are stripped before the name is saved.
        input.setText("  项目管理 ")
        search.performClick()
        assertEquals(listOf("项目管理"), stored)
    }

    @Test
    fun job89ClearingEmptiesTheHistoryAndItsTags() {
        // Inserted before the activity is built, so the labels are filled from the history when
        // the screen comes up.
        history.insert(searched("英语", 3_000))
        val activity = Robolectric.buildActivity(SearchClassroomActivity::class.java).setup().get()
        val tags = activity.findViewById<LabelsView>(R.id.labelsView)
        // Reads the text of each label child in order; one stored name gives exactly one label.
        assertEquals(listOf("英语"), (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text.toString() })

        // One click on the clear view empties both the database rows and the label children.
        activity.findViewById<View>(R.id.tvClear).performClick()
        assertEquals(emptyList<String>(), stored)
        assertEquals(0, tags.childCount)
    }
}
