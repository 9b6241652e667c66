/*
 * End-to-end search tests on JobTestBase, with the backend server on loopback. Each test signs a
 * phone in, then opens a search screen through the CC component "SearchComponent" by its action
 * name. It types and searches through StartDriver, then checks the screen the app starts next. The
 * search() helper is the shared entry point. The tap() helper wraps the driver's tap so that each
 * tap counts as a fresh click.
 */
package com.brivario.search

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.billy.cc.core.component.CC
import com.brivario.homework.ui.start.HWStartActivity
import com.brivario.search.channel.ChannelSearchActivity
import com.brivario.search.classroom.SearchClassroomActivity
import com.brivario.search.homework.HomeWorkSearchActivity
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.aliplayer.ui.AliPlayerActivity
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukehttp.bean.AssignmentsBean
import com.mitanor.shukeui.utils.lastTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Homework, classroom and channel search (jobs 89, 90) as the app opens them through its SearchComponent (job 94). */
class SearchJobsTest : JobTestBase() {

    /**
     * Builds a CC call with the driver's application as context and adds each pair as a parameter.
     * It calls synchronously, so isSuccess reports whether the component took the action.
     */
    private fun search(action: String, vararg params: Pair<String, Any>) = CC.obtainBuilder("SearchComponent")
        .setContext(driver.app).setActionName(action).apply { params.forEach { addParam(it.first, it.second) } }
        .build().call()

    /** A found assignment opens its start screen through HomeWorkComponent (with the assignmentId it reads). */
    @Test
    fun job89And94AFoundAssignmentOpensItsStartScreen() {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        val exercises = arrayListOf(AssignmentsBean().apply { assignmentId = 1201; title = "管理者的第一课·课后作业" },
            AssignmentsBean().apply { assignmentId = 1202; title = "时间管理实战·练习" })
        // The assignments go in as a parameter; the homework screen searches only these two.
        assertTrue(search("search_homework_action", "exerciseList" to exercises).isSuccess)
        val found = driver.awaitStart(HomeWorkSearchActivity::class.java)
        // "第一课" appears only in assignment 1201's title, so one row shows.
        found.findViewById<EditText>(R.id.name_edit).apply { setText("第一课"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        // The matched text view may not take clicks itself; clickable() climbs to the row around
        // it that does.
        tap(driver.clickable(driver.awaitText(found.window.decorView, "管理者的第一课·课后作业")))

        val start = driver.awaitStart(HWStartActivity::class.java)
        // Question count "2" on the start screen for 1201; the start screen's own data comes from
        // the backend server.
        driver.awaitText(start.findViewById(R.id.tvQuestionCount), "2")
    }

    @Test
    fun job89And94ClassroomSearchFindsTheOrganisationsCourse() {
        driver.signIn(StartDriver.ENTERPRISE_PHONE)
        // No parameters: the classroom search screen needs none to open.
        assertTrue(search("search_classroom_action").isSuccess)
        val found = driver.awaitStart(SearchClassroomActivity::class.java)
        driver.type(found.findViewById(R.id.editText), "入职")
        tap(found.findViewById(R.id.tvSearch))
        // The result list shows a course title returned by the backend for the enterprise sign-in.
        driver.awaitText(found.findViewById(R.id.rvSearch), "新员工入职培训")
    }

    /** A book found in a channel plays in that channel's queue, through AppComponent app_action_channel (job 91). */
    @Test
    fun job90And91And94AChannelsBookIsFoundAndPlayedInItsQueue() {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        // Passes 701 as the channel id under "id".
        assertTrue(search("search_channel", "id" to 701).isSuccess)
        val found = driver.awaitStart(ChannelSearchActivity::class.java)
        found.findViewById<EditText>(R.id.editText).apply { setText("活着"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        val results = found.findViewById<View>(R.id.rv)
        driver.awaitText(results, "活着")
        // awaitText returns the text view reading "阅读" on the result row, and tap() clicks it
        // directly.
        tap(driver.awaitText(results, "阅读"))

        // The player is never built; only the Intent the app started for it is taken and
        // inspected.
        val play = driver.await("the player") { driver.takeStarted(AliPlayerActivity::class.java) }
        val pp = play.getSerializableExtra("pp") as PlayerParameter
        // Compared as a pair, so one failure message shows both the content id and the queue type.
        assertEquals(211 to 5, pp.contentId to pp.queueType)
    }

    private fun tap(v: View) {
        // Clears the app's last-click time, as StartDriver does at start, so this tap counts as
        // the first click.
        lastTime = 0
        driver.tap(v)
    }



}
