/*
 * Takes one feedback from start to end for the personal phone. It is added under the 播放问题 type and
 * read back in the list as not yet accepted. It is then opened as a thread and closed there, and a
 * list started again from the application must show 反馈结束.
 */
package com.mitanor.qiye.domain.newfeedback

import android.view.View
import android.widget.TextView
import com.mitanor.qiye.R
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.utils.IntentUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
class FeedbackJobTest : JobTestBase() {

    /** Feedback sent under a type shows in 我的反馈 as not yet accepted; closing its thread ends it. */
    @Test
    fun job40FeedbackSubmittedReadsBackAndCloses() {
        val list = open(StartDriver.PERSONAL_PHONE, FeedbackListActivity::class.java) { IntentUtil.go2FeedbackList(it) }
        driver.tap(list.findViewById<View>(R.id.tvAddFeedback))
        val add = driver.awaitStart(AddFeedbackActivity::class.java)
        driver.tapText(add.window.decorView, "播放问题")
        driver.type(add.findViewById<View>(R.id.etContent) as TextView, "播放时没有声音")
        driver.tap(add.findViewById<View>(R.id.tvSubmit))
        // isFinishing.takeIf { it } yields null while the screen is still open, so the wait ends
        // only once submitting has finished it.
        driver.await("the feedback to be sent") { add.isFinishing.takeIf { it } }

        IntentUtil.go2FeedbackList(driver.app)
        val mine = driver.awaitStart(FeedbackListActivity::class.java)
        driver.awaitText(mine.window.decorView, "播放时没有声音")
        // dropWhile skips everything before the type label, so the three texts after it are the
        // row's type, state and content, in that order.
        assertEquals(listOf("播放问题", "尚未受理", "播放时没有声音"), driver.texts(mine.window.decorView).dropWhile { it != "播放问题" }.take(3))

        driver.tapText(mine.window.decorView, "播放时没有声音")
        val thread = driver.awaitStart(FeedbackDetailActivity::class.java)
        // The thread counts as loaded once llBottom is visible; closing it is later checked by the
        // same bar turning GONE.
        driver.await("the thread") { thread.findViewById<View>(R.id.llBottom).takeIf { it.visibility == View.VISIBLE } }
        driver.tap(thread.findViewById<View>(R.id.tvFinish))
        driver.tapAround(driver.inDialog("确定"))
        driver.await("the thread to be closed") { thread.findViewById<View>(R.id.llBottom).takeIf { it.visibility == View.GONE } }

        IntentUtil.go2FeedbackList(driver.app)
        driver.awaitText(driver.awaitStart(FeedbackListActivity::class.java).window.decorView, "反馈结束")
    }
}
