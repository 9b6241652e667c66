/*
 * Tests the result side of homework without the server. It covers QuestionAnalyzeAdapter's verdict
 * per question, HWResultActivity's reaction to the result in its view model, and the end-of-list
 * codes from HWListRepo.foot. The test class itself subscribes to HomeWorkEvent on the default
 * EventBus and collects each event. Only the test that needs the events registers, and unregister
 * runs after every test.
 */
package com.brivario.homework

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.brivario.homework.bean.AssignmentRecord
import com.brivario.homework.bean.QuestionAnalyzeBean
import com.brivario.homework.bean.ResultBean
import com.brivario.homework.common.HWResultVM
import com.brivario.homework.ui.analyze.QuestionAnalyzeAdapter
import com.brivario.homework.ui.list.HWListRepo
import com.brivario.homework.ui.result.HWResultActivity
import com.mitanor.base.BaseApplication
import com.mitanor.shukebase.event.HomeWorkEvent
import kotlinx.coroutines.MainScope
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** What an assignment's result says: right or wrong per question, passed or not, and the list's end. */
@RunWith(RobolectricTestRunner::class)
// Every activity starts umeng push (PushAgent.onAppStart): push 6.0.1 ships Java 7 classes without stack map frames
// (its own and a bundled com.alibaba.sdk), which the JVM verifier refuses; instrumented, they get their frames.
@Config(application = BaseApplication::class)
class ResultRulesTest {

    /**
     * Filled in order by onHomework, for the assertion on assignment id and pass state.
     */
    private val events = mutableListOf<HomeWorkEvent>()

    /**
     * Receives every HomeWorkEvent posted while this test instance is registered.
     */
    @Subscribe
    fun onHomework(event: HomeWorkEvent) {
        events += event
    }

    @After
    fun unregister() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * mine is the customer's answer and right is the correct one, both given as option letters
     * joined by bars.
     */
    private fun quiz(mine: String, right: String) = QuestionAnalyzeBean().apply {
        customerQuizAnswers = mine
        quizAnswers = right
    }

    @Test
    fun job88AQuestionIsRightOnlyWhenTheAnswerMatchesExactly() {
        val adapter = QuestionAnalyzeAdapter()
        // Both quizzes use the same letters in a different order, and the second must still count
        // as wrong.
        adapter.setNewData(listOf(quiz("A|C", "A|C"), quiz("C|A", "A|C")))
        val parent = FrameLayout(ApplicationProvider.getApplicationContext())
        // Each position gets its own holder, created on a bare FrameLayout and bound directly
        // without any RecyclerView.
        val verdicts = (0..1).map { position ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) }
        }.map { it.tvResult.text.toString() to it.tvMyAnswer.text.toString() }

        // The shown answer joins the letters with "、" instead of bars and keeps the customer's
        // order.
        assertEquals(listOf("回答正确" to "A、C", "回答错误" to "C、A"), verdicts)
    }

    @Test
    fun job88OnlyAFailedAssignmentOffersARedoAndOtherScreensHearTheOutcome() {
        // Registered before the activity starts, so the event sent for each result is caught.
        EventBus.getDefault().register(this)
        val intent = Intent(ApplicationProvider.getApplicationContext(), HWResultActivity::class.java)
            .putExtra("assignmentId", 8)
        val activity = Robolectric.buildActivity(HWResultActivity::class.java, intent).setup().get()
        val result = ViewModelProvider(activity)[HWResultVM::class.java].resultLiveData
        val redo = activity.findViewById<TextView>(R.id.tvReMakeQuestion)

        // isPassed 0 is a failure, so the redo shows.
        result.value = ResultBean().apply { isPassed = 0 }
        assertEquals(View.VISIBLE, redo.visibility)

        // isPassed 1 hides the redo as INVISIBLE, so it still keeps its space.
        result.value = ResultBean().apply { isPassed = 1 }
        assertEquals(View.INVISIBLE, redo.visibility)

        // One event per result set, in order, with isPassed 0 carried as false and 1 as true.
        assertEquals(listOf(8 to false, 8 to true), events.map { it.assignmentId to it.isPassed })
    }

    @Test
    fun job86TheAssignmentListEndsOnAnEmptyFirstPageOrAShortPage() {
        val repo = HWListRepo(MainScope(), MutableLiveData())
        // foot writes its code into the live data it is given, and the value stays null when it
        // writes nothing.
        fun footAfter(count: Int, lastRecordId: String) = MutableLiveData<Int>().also {
            repo.foot(List(count) { AssignmentRecord() }, lastRecordId, it)
        }.value

        // An empty first page (lastRecordId "0") gives 100 and a short first page of 12 gives 200.
        // A page of 30 gives no code, leaving more to load. An empty later page after record 41
        // gives 200.
        assertEquals(100, footAfter(0, "0"))
        assertEquals(200, footAfter(12, "0"))
        assertNull(footAfter(30, "0"))
        assertEquals(200, footAfter(0, "41"))
    }
}
