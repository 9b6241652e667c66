/*
 * Tests the keyword filter of HomeWorkSearchActivity. The activity receives the full assignment
 * list as the "exerciseList" extra. The keyboard's search action filters that list by the trimmed
 * keyword, and the matches become the SearchExerciseAdapter's data. A blank keyword brings up a
 * toast and leaves the previous results as they were.
 */
package com.brivario.search

import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.brivario.search.homework.HomeWorkSearchActivity
import com.brivario.search.homework.SearchExerciseAdapter
import com.mitanor.base.BaseApplication
import com.mitanor.shukehttp.bean.AssignmentsBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Searching a book's homework: the trimmed keyword must appear, case and all, in the title. */
@RunWith(RobolectricTestRunner::class)
// Every activity starts umeng push (PushAgent.onAppStart): push 6.0.1 ships Java 7 classes without stack map frames
// (its own and a bundled com.alibaba.sdk), which the JVM verifier refuses; instrumented, they get their frames.
@Config(application = BaseApplication::class)
class HomeWorkSearchTest {

    /**
     * Builds an assignment with an id and a title that may be null, so a titleless assignment can
     * be included.
     */
    private fun homework(id: Int, name: String?) = AssignmentsBean().apply { assignmentId = id; title = name }

    @Test
    fun job89HomeworkIsFoundByAKeywordInItsTitle() {
        // This list covers each case: "java 进阶" differs only in case and must not match, id 3 has
        // the keyword at the end of its title, and id 4 has no title at all.
        val all = arrayListOf(homework(1, "Java 基础"), homework(2, "java 进阶"), homework(3, "Kotlin 与 Java"), homework(4, null))
        // The full list rides in the Intent under "exerciseList"; the screen searches only these
        // four and makes no request.
        val intent = Intent(ApplicationProvider.getApplicationContext(), HomeWorkSearchActivity::class.java)
            .putExtra("exerciseList", all)
        val activity = Robolectric.buildActivity(HomeWorkSearchActivity::class.java, intent).setup().get()
        val input = activity.findViewById<EditText>(R.id.name_edit)
        val found = activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as SearchExerciseAdapter

        input.setText(" Java ")
        // The editor action, not a button, runs the search; " Java " trims to "Java", which
        // matches ids 1 and 3 only.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(listOf(1, 3), found.data.map { it.assignmentId })

        input.setText("  ")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(ShadowToast.showedToast("请输入关键字"))
        // After the blank search, the adapter still holds the results of the earlier search.
        assertEquals(listOf(1, 3), found.data.map { it.assignmentId })
    }
}
