/*
 * Tests ChannelSearchActivity's history through the search action of its input. Keywords are
 * searched one after another and then the screen is torn down. The list that PrefUtils saved under
 * "channel_search_tag" is checked, and a new screen must show it again.
 */
package com.brivario.search

import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.brivario.search.channel.ChannelSearchActivity
import com.donkingliang.labels.LabelsView
import com.mitanor.base.BaseApplication
import com.mitanor.base.utils.PrefUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A channel's search history: each keyword once, the latest last, kept for the next visit. */
@RunWith(RobolectricTestRunner::class)
// Every activity starts umeng push (PushAgent.onAppStart): push 6.0.1 ships Java 7 classes without stack map frames
// (its own and a bundled com.alibaba.sdk), which the JVM verifier refuses; instrumented, they get their frames.
@Config(application = BaseApplication::class)
class ChannelSearchHistoryTest {

    /**
     * Opens channel 3 through the "id" extra and takes the activity through setup.
     */
    private fun open() = Robolectric.buildActivity(ChannelSearchActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), ChannelSearchActivity::class.java).putExtra("id", 3)).setup()

    @Test
    fun job90ARepeatedKeywordMovesToTheEndAndTheHistoryOutlivesTheScreen() {
        val screen = open()
        val input = screen.get().findViewById<EditText>(R.id.editText)
        // The repeated keyword moves to the end and the empty one is left out, so four searches
        // leave two entries.
        for (keyword in listOf("诗经", "论语", "诗经", "")) {
            input.setText(keyword)
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        // The screen is destroyed before the prefs are read, which shows the history stays saved
        // once the screen is gone.
        screen.pause().stop().destroy()
        assertEquals(listOf("论语", "诗经"), PrefUtils.getObject("channel_search_tag"))

        val tags = open().get().findViewById<LabelsView>(R.id.labelsView)
        // The new screen must show one TextView label per keyword, in the saved order.
        assertEquals(listOf("论语", "诗经"), (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text.toString() })
    }
}
