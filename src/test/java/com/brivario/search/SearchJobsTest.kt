package com.brivario.search

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.brivario.homework.ui.start.HWStartActivity
import com.brivario.search.channel.ChannelSearchActivity
import com.brivario.search.classroom.SearchClassroomActivity
import com.brivario.search.homework.HomeWorkSearchActivity
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.aliplayer.ui.AliPlayerActivity
import com.mitanor.qiye.server.BackendServer
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukehttp.bean.AssignmentsBean
import com.mitanor.shukeui.utils.lastTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Homework, classroom and channel search (jobs 89, 90) as the app opens them through its SearchComponent (job 94). */
@RunWith(RobolectricTestRunner::class)
class SearchJobsTest {

    private lateinit var server: BackendServer
    private lateinit var driver: StartDriver

    @Before
    fun setUp() {
        server = BackendServer.start()
        driver = StartDriver(server)
    }

    @After
    fun tearDown() {
        driver.closeAll()
        server.stop()
    }

    private fun search(action: String, vararg params: Pair<String, Any>) = CC.obtainBuilder("SearchComponent")
        .setContext(driver.app).setActionName(action).apply { params.forEach { addParam(it.first, it.second) } }
        .build().call()

    /** A found assignment opens its start screen through HomeWorkComponent (with the assignmentId it reads). */
    @Test
    fun job89And94AFoundAssignmentOpensItsStartScreen() {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        val exercises = arrayListOf(AssignmentsBean().apply { assignmentId = 1201; title = "管理者的第一课·课后作业" },
            AssignmentsBean().apply { assignmentId = 1202; title = "时间管理实战·练习" })
        assertTrue(search("search_homework_action", "exerciseList" to exercises).isSuccess)
        val found = driver.awaitStart(HomeWorkSearchActivity::class.java)
        found.findViewById<EditText>(R.id.name_edit).apply { setText("第一课"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        tap(clickable(awaitText(found, found.window.decorView, "管理者的第一课·课后作业")))

        val start = driver.awaitStart(HWStartActivity::class.java)
        awaitText(start, start.findViewById(R.id.tvQuestionCount), "2")
    }

    @Test
    fun job89And94ClassroomSearchFindsTheOrganisationsCourse() {
        driver.signIn(StartDriver.ENTERPRISE_PHONE)
        assertTrue(search("search_classroom_action").isSuccess)
        val found = driver.awaitStart(SearchClassroomActivity::class.java)
        driver.type(found.findViewById(R.id.editText), "入职")
        tap(found.findViewById(R.id.tvSearch))
        awaitText(found, found.findViewById(R.id.rvSearch), "新员工入职培训")
    }

    /** A book found in a channel plays in that channel's queue, through AppComponent app_action_channel (job 91). */
    @Test
    fun job90And91And94AChannelsBookIsFoundAndPlayedInItsQueue() {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        assertTrue(search("search_channel", "id" to 701).isSuccess)
        val found = driver.awaitStart(ChannelSearchActivity::class.java)
        found.findViewById<EditText>(R.id.editText).apply { setText("活着"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        val results = found.findViewById<View>(R.id.rv)
        awaitText(found, results, "活着")
        tap(awaitText(found, results, "阅读"))

        val play = driver.await("the player") { driver.takeStarted(AliPlayerActivity::class.java) }
        val pp = play.getSerializableExtra("pp") as PlayerParameter
        assertEquals(211 to 5, pp.contentId to pp.queueType)
    }

    private fun tap(v: View) {
        lastTime = 0
        driver.tap(v)
    }

    private fun awaitText(a: Activity, root: View, text: String): View =
        driver.await("\"$text\" on ${a.javaClass.simpleName}") { find(root, text) }

    private fun find(v: View, text: String): View? {
        if (v.visibility != View.VISIBLE) return null
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun clickable(v: View): View = if (v.isClickable) v else clickable(v.parent as View)
}
