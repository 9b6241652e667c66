/*
 * Runs the homework flows against the personal phone's seeded data. Assignments are handed in
 * beforehand through HWApi.commit. The screens are then opened either by a CC call on
 * HomeWorkComponent or by the player's homework entry. Each step waits for an Activity start or a
 * text in its decor view. The tap helper zeroes lastTime before each driver tap.
 */
package com.brivario.homework

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.billy.cc.core.component.CC
import com.brivario.homework.api.HWApi
import com.brivario.homework.ui.analyze.HWAnalyzeActivity
import com.brivario.homework.ui.doing.HWDoAssignmentActivity
import com.brivario.homework.ui.doing.HWDoAssignmentVM
import com.brivario.homework.ui.list.HWListActivity
import com.brivario.homework.ui.result.HWResultActivity
import com.brivario.homework.ui.start.HWStartActivity
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.aliplayer.ui.AliPlayerActivity
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.mitanor.shukeui.utils.lastTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Homework (jobs 86-88) as the app opens it through its HomeWorkComponent (job 93), against the backend stand-in. */
class HomeWorkJobsTest : JobTestBase(StartDriver.PERSONAL_PHONE) {

    @Test
    fun job86And93TheListKeepsBookAndCourseAssignmentsApart() {
        // The hand-ins finish before the component is called, so the list loads them.
        runBlocking { // the list holds answered assignments only: both handed in, failed
            val api = RetrofitManager.getApiService(HWApi::class.java)
            api.commit("""{"assignmentId":1204,"usedTime":20,"assignments":[{"quizId":12041,"results":"12"}]}""")
            api.commit("""{"assignmentId":1201,"usedTime":30,"assignments":[{"quizId":12011,"results":"1"}]}""")
        }
        // The app context is passed to CC, and isSuccess checks that the component accepted the
        // list action.
        assertTrue(CC.obtainBuilder("HomeWorkComponent").setActionName("home_work_action_list").setContext(driver.app)
            .build().call().isSuccess)
        val list = driver.awaitStart(HWListActivity::class.java)
        driver.awaitText(list.window.decorView, "高效能人士的七个习惯·读后测验")
        // The first page lists only the book assignment, so the course assignment's title must be
        // absent from its texts.
        assertFalse("管理者的第一课·课后作业" in driver.texts(list.window.decorView))

        // Page 1 of vpHwList holds the course assignments; the jump is made without smooth
        // scrolling.
        list.findViewById<ViewPager2>(R.id.vpHwList).setCurrentItem(1, false)
        driver.awaitText(list.window.decorView, "管理者的第一课·课后作业")
    }

    /** The player's homework entry (its play info lists a type 4 attachment) opens the assignment, answered and handed in. */
    @Test
    fun job87And93ThePlayersHomeworkEntryLeadsThroughTheAssignmentToItsResult() {
        IntentUtil.go2Player(driver.app, PlayerParameter(301, 2))
        val player = driver.awaitStart(AliPlayerActivity::class.java)
        tap(driver.clickable(driver.awaitText(player.window.decorView, "作业")))
        val start = driver.awaitStart(HWStartActivity::class.java)
        driver.awaitText(start.window.decorView, "管理者的第一课·课后作业")
        tap(start.findViewById(R.id.tvStart))

        val doing = driver.awaitStart(HWDoAssignmentActivity::class.java)
        // ViewModelProvider(doing) returns the Activity's own instance, so this reads the quizs
        // the screen loaded.
        val quizs = driver.await("the questions") {
            ViewModelProvider(doing)[HWDoAssignmentVM::class.java].assignmentLiveData.value?.quizs
        }
        // Marks result ids 2, 4 and 5 selected directly in the model across all questions; the !!
        // assumes every quiz carries results.
        quizs.flatMap { it.results!! }.filter { it.resultId in setOf(2, 4, 5) }.forEach { it.isSelect = true }
        // tvNext is tapped on the last page, and the result screen is expected after it.
        doing.findViewById<ViewPager2>(R.id.vpQuestion).setCurrentItem(quizs.size - 1, false)
        // Lets the page change settle before the tap.
        driver.idle(100)
        tap(doing.findViewById(R.id.tvNext))
        val result = driver.awaitStart(HWResultActivity::class.java)
        driver.awaitText(result.window.decorView, "恭喜你通过了作业")
    }

    /** After a failed hand-in the player's homework entry opens the result, which offers a redo; the analysis marks the wrong answer. */
    @Test
    fun job88And93AFailedAssignmentsResultAndAnalysis() {
        runBlocking {
            // Two answers for 1201, the second with two choices joined by a vertical bar.
            RetrofitManager.getApiService(HWApi::class.java).commit("""{"assignmentId":1201,"usedTime":30,"assignments":""" +
                """[{"quizId":12011,"results":"1"},{"quizId":12012,"results":"4|5"}]}""")
        }
        // The same entry as in job87 now leads straight to the result, because 1201 has been
        // handed in.
        IntentUtil.go2Player(driver.app, PlayerParameter(301, 2))
        val player = driver.awaitStart(AliPlayerActivity::class.java)
        tap(driver.clickable(driver.awaitText(player.window.decorView, "作业")))
        val result = driver.awaitStart(HWResultActivity::class.java)
        driver.awaitText(result.window.decorView, "很遗憾，未通过作业")
        // The redo button must be visible on a failed result.
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.tvReMakeQuestion).visibility)

        tap(result.findViewById(R.id.tvSeeAnalyze))
        val analysis = driver.awaitStart(HWAnalyzeActivity::class.java)
        driver.awaitText(analysis.window.decorView, "回答错误")
    }

    /** Called with no Activity, as CC then hands the application, the component still opens the result and the start. */
    @Test
    fun job93TheComponentOpensTheResultAndTheStartFromTheApplication() {
        // Each action is paired with the screen it must start; no context is set, and assignmentId
        // 1201 is passed as a parameter.
        for ((action, screen) in listOf("home_work_action_result" to HWResultActivity::class.java,
                "home_work_action_start_make_question" to HWStartActivity::class.java)) {
            assertTrue(CC.obtainBuilder("HomeWorkComponent").setActionName(action).addParam("assignmentId", 1201)
                .build().call().isSuccess)
            driver.awaitStart(screen)
        }
    }

    /**
     * lastTime is zeroed before each tap.
     */
    private fun tap(v: View) {
        lastTime = 0
        driver.tap(v)
    }





}
