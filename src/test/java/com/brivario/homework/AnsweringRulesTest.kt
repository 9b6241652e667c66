/*
 * Tests how homework answers are chosen and handed in. QuestionAdapter collects the chosen
 * options, OptionAdapter reacts to taps according to the question type, and HWDoAssignmentActivity
 * decides what a hand-in does. Questions are built by hand; in these tests quizType 1 is single
 * choice and 2 is multiple choice. The activity gets its questions when the test sets the view
 * model's assignmentLiveData directly. Lists are bare RecyclerViews laid out by hand before each
 * tap.
 */
package com.brivario.homework

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.brivario.homework.bean.AssignmentBean
import com.brivario.homework.bean.OptionBean
import com.brivario.homework.bean.QuestionBean
import com.brivario.homework.ui.doing.HWDoAssignmentActivity
import com.brivario.homework.ui.doing.HWDoAssignmentVM
import com.brivario.homework.ui.doing.OptionAdapter
import com.brivario.homework.ui.doing.QuestionAdapter
import com.mitanor.base.BaseApplication
import com.mitanor.shukeui.utils.lastTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** How the answers of an assignment are chosen, collected and handed in. */
@RunWith(RobolectricTestRunner::class)
// Every activity starts umeng push (PushAgent.onAppStart): push 6.0.1 ships Java 7 classes without stack map frames
// (its own and a bundled com.alibaba.sdk), which the JVM verifier refuses; instrumented, they get their frames.
@Config(application = BaseApplication::class)
class AnsweringRulesTest {

    /**
     * quizId and quizType set up the question, and each option id becomes an OptionBean with that
     * resultId, none of them selected.
     */
    private fun question(id: Int, type: Int, vararg optionIds: Int) = QuestionBean().apply {
        quizId = id
        quizType = type
        results = optionIds.map { OptionBean().apply { resultId = it } }
    }

    @Test
    fun job87AnswersAreCollectedPerAnsweredQuestionAsTheChosenIdsJoinedByBars() {
        // question(1, 2, 3, 5, 7) is question 1 of type 2, with options 3, 5 and 7.
        val multiple = question(1, 2, 3, 5, 7)
        val unanswered = question(2, 1, 8, 9)
        val single = question(3, 1, 4, 6)
        // Options 3 and 7 are chosen and 5 is not; the unanswered question gets no choice.
        multiple.results!!.filter { it.resultId != 5 }.forEach { it.isSelect = true }
        single.results!![1].isSelect = true

        val adapter = QuestionAdapter().apply { setNewData(listOf(multiple, unanswered, single)) }

        // resultList skips question 2, which has no choice, and joins the chosen ids in option
        // order with bars. Options 3 and 7 give "3|7", and option 6 alone gives "6".
        assertEquals(listOf(1 to "3|7", 3 to "6"), adapter.resultList.map { it.quizId to it.results })
    }

    @Test
    fun job87SingleChoiceKeepsExactlyOneOptionWhileMultipleChoiceToggles() {
        val single = question(1, 1, 1, 2, 3).results!!
        // OptionAdapter is given the question type, 1 here, and its rows are then tapped in order.
        val rvSingle = laidOut(OptionAdapter(1).apply { setNewData(single) })
        // Tapping 0 then 2 moves the choice to option 2. Tapping 2 again keeps it chosen, so
        // single choice never ends with nothing selected.
        rvSingle.tap(0)
        rvSingle.tap(2)
        rvSingle.tap(2)
        assertEquals(listOf(false, false, true), single.map { it.isSelect })

        val multiple = question(2, 2, 1, 2, 3).results!!
        val rvMultiple = laidOut(OptionAdapter(2).apply { setNewData(multiple) })
        // Tap 0, tap 2, then tap 0 again: option 0 toggles off and option 2 stays, so only option
        // 2 is chosen.
        rvMultiple.tap(0)
        rvMultiple.tap(2)
        rvMultiple.tap(0)
        assertEquals(listOf(false, false, true), multiple.map { it.isSelect })
    }

    @Test
    fun job87HandingInWithUnansweredQuestionsAsksFirstAndAFullSetGoesStraightOut() {
        // assignmentId 5 is passed as the extra the activity reads when it starts.
        val intent = Intent(ApplicationProvider.getApplicationContext(), HWDoAssignmentActivity::class.java)
            .putExtra("assignmentId", 5)
        val activity = Robolectric.buildActivity(HWDoAssignmentActivity::class.java, intent).setup().get()
        val questions = listOf(question(1, 1, 11, 12), question(2, 1, 21, 22))
        // Setting the live data directly gives the activity two questions without any server
        // answer.
        ViewModelProvider(activity)[HWDoAssignmentVM::class.java].assignmentLiveData.value =
            AssignmentBean().apply { quizs = questions }
        // The pager is on the last question, so the click on tvNext comes from where it hands in.
        activity.findViewById<ViewPager2>(R.id.vpQuestion).setCurrentItem(1, false)
        val next = activity.findViewById<View>(R.id.tvNext)

        // With only question 1 answered, the click shows a dialog and no "提交中..." toast, so
        // nothing is sent yet.
        questions[0].results!![0].isSelect = true
        lastTime = 0
        next.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(ShadowToast.showedToast("提交中..."))
        ShadowDialog.getLatestDialog().dismiss()

        // Once question 2 is answered too, the same click shows the toast, meaning the hand-in
        // goes out.
        questions[1].results!![1].isSelect = true
        lastTime = 0
        next.performClick()
        assertTrue(ShadowToast.showedToast("提交中..."))
    }

    private fun laidOut(adapter: RecyclerView.Adapter<*>) =
        RecyclerView(ApplicationProvider.getApplicationContext()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            // Fixed layout params of 1080 by 1920 match the size that tap measures with.
            layoutParams = ViewGroup.LayoutParams(1080, 1920)
        }

    /** Lays the list out (a tap's notifyDataSetChanged drops the holders) and taps the row. */
    private fun RecyclerView.tap(position: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        // Reset before every tap so that back-to-back taps each reach the row.
        lastTime = 0
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }
}
