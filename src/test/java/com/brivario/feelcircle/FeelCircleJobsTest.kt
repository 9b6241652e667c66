/*
 * Drives the feel-circle screens end to end through the shared driver from JobTestBase. Each test
 * signs in a phone account, opens a screen through a FeelCircleComponent action or an intent
 * helper, and waits for that activity to start. It then checks the screen's texts or taps its
 * views. Some tests call the Retrofit API services directly inside runBlocking, either to set up
 * state before a screen opens or to read back what a screen sent. The driver's waits block until
 * their condition holds, so each step relies on the screen of the step before having started.
 */
package com.brivario.feelcircle

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.billy.cc.core.component.CC
import com.brivario.feelcircle.api.PersonalApi
import com.brivario.feelcircle.enterprise.publish.FCEnterprisePublishActivity
import com.brivario.feelcircle.enterprise.search.EnterpriseSearchActivity
import com.brivario.feelcircle.intent.FCIntentUtils
import com.brivario.feelcircle.personal.block.PersonalBlockListActivity
import com.brivario.feelcircle.personal.detail.PersonalDetailActivity
import com.brivario.feelcircle.personal.home.PersonalHomeActivity
import com.brivario.feelcircle.personal.list.PersonalListActivity
import com.brivario.feelcircle.personal.msg.PersonalMsgListActivity
import com.brivario.feelcircle.personal.publish.PersonalPublishActivity
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.common.activity.pack.PackDetailActivity
import com.mitanor.shukebase.bean.ThemeContent
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.mitanor.shukeui.comment.CommentApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The feel circle (jobs 79-85) as the app opens it through its FeelCircleComponent (job 92), against the backend stand-in. */
class FeelCircleJobsTest : JobTestBase() {

    /**
     * Builds a call to FeelCircleComponent on the app context with the given action name, adds
     * each pair as a named parameter, and runs it. Callers check isSuccess on the returned result
     * only when the component's acceptance of the action is itself under test.
     */
    private fun fc(action: String, vararg params: Pair<String, Any>) = CC.obtainBuilder("FeelCircleComponent")
        .setContext(driver.app).setActionName(action).apply { params.forEach { addParam(it.first, it.second) } }
        .build().call()

    @Test
    fun job79And92FeedShowsTheCirclesPosts() {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        assertTrue(fc("fc_action_list").isSuccess)
        // awaitStart returns the started PersonalListActivity, and its decor view is searched for
        // both posts' texts.
        val feed = driver.awaitStart(PersonalListActivity::class.java)
        driver.awaitText(feed.window.decorView, "读书使人充实。")
        driver.awaitText(feed.window.decorView, "有人一起读《活着》吗？")
    }

    /** 屏蔽此人 blocks the author of the row chosen, also after an earlier block in the same feed. */
    @Test
    fun job79EachBlockTakesTheAuthorOfTheRowChosen() {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        fc("fc_action_list")
        val feed = driver.awaitStart(PersonalListActivity::class.java)
        // Two authors are blocked in turn. The second pass checks that the block takes the author
        // of the row tapped, not one carried over from the first block.
        for (name in listOf("陈书友", "王阅读")) {
            // awaitText gives the view showing the name. Climbing parents until one contains
            // ivShield reaches that post's own row, so the shield tapped belongs to the same
            // author.
            var row: View = driver.awaitText(feed.window.decorView, name)
            while (row.findViewById<View>(R.id.ivShield) == null) row = row.parent as View
            driver.tap(row.findViewById(R.id.ivShield))
            // The shield opens a dialog, and its option is found by text in the latest dialog's
            // window and then tapped.
            driver.tapAround(driver.textView(ShadowDialog.getLatestDialog().window!!.decorView, "屏蔽此人")!!)
            // await retries the lambda until it returns non-null. takeIf yields the feed only once
            // the name is absent from every text, so all of that author's posts must have left.
            driver.await("$name to leave the feed") { feed.takeIf { name !in driver.texts(it.window.decorView) } }
        }
    }

    /** The course card of a post about a lesson opens the course, not the post. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi") // the start command's phone screen, where the post shows
    fun job80TheCourseCardOfALessonPostOpensTheCourse() {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        fc("fc_action_list")
        val feed = driver.awaitStart(PersonalListActivity::class.java)
        // Climbing from the post's text to the nearest ancestor holding llContent picks this
        // post's course card rather than another row's.
        var row: View = driver.awaitText(feed.window.decorView, "今天打卡《中国历史十二讲》第一讲。")
        while (row.findViewById<View>(R.id.llContent) == null) row = row.parent as View
        driver.tapAround(row.findViewById(R.id.llContent))
        // Passes only if PackDetailActivity starts; if a post detail opened instead, the wait
        // would not be met.
        driver.awaitStart(PackDetailActivity::class.java)
    }

    @Test
    fun job80And92PostDetailShowsThePostAndKeepsANewComment() {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        // commentId 9004 is the post the detail shows, and the same id is read back from the
        // server below.
        assertTrue(fc("fc_action_detail", "commentId" to 9004).isSuccess)
        val detail = driver.awaitStart(PersonalDetailActivity::class.java)
        driver.awaitText(detail.window.decorView, "有人一起读《活着》吗？")
        // tvContentTitle holds the title of the content the post is linked to.
        assertEquals("活着", detail.findViewById<TextView>(R.id.tvContentTitle).text.toString())

        // Typing and sending should show the comment on screen at once; the API read below checks
        // that the server kept it too.
        driver.type(detail.findViewById(R.id.etComment), "我也在读")
        driver.tap(detail.findViewById(R.id.tvSend))
        driver.awaitText(detail.window.decorView, "我也在读")
        // getFCDetail is called outside the screen, so the assertion rests on what the server
        // returns for post 9004 and not on the view.
        val again = runBlocking { RetrofitManager.getApiService(PersonalApi::class.java).getFCDetail(9004, 0) }.data
        // The review list must hold exactly the one new comment, so an earlier comment or a
        // duplicate send makes it fail.
        assertEquals(listOf("我也在读"), again!!.post!!.reviewList!!.map { it.reviewBody })
    }

    /** A thought about a lesson, written from the player as PlayerDetailFragment asks for it, shows under 今天 on my home page. */
    @Test
    fun job81And82And92APostAboutALessonShowsUnderTodayOnMyHomePage() {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        // The lesson is a ThemeContent with contentType 2 and id 301. Its title and subTitle are
        // the texts the home page row is expected to show later.
        val lesson = ThemeContent().apply { contentType = 2; id = 301; title = "管理者的第一课·第1讲"; subTitle = "管理者的第一课" }
        // fc_action_SEND_FC takes the content with no key through setParamWithNoKey, unlike the
        // keyed actions sent through fc.
        assertTrue(CC.obtainBuilder("FeelCircleComponent").setActionName("fc_action_SEND_FC").setContext(driver.app)
            .setParamWithNoKey(lesson).build().call().isSuccess)
        val publish = driver.awaitStart(PersonalPublishActivity::class.java)
        driver.type(publish.findViewById<EditText>(R.id.etContent), "角色转变这一讲很受用")
        driver.tap(publish.findViewById(R.id.tvPublish))
        // isFinishing.takeIf is non-null only once the publish screen is closing, and the wait
        // uses that as the sign the post went out.
        driver.await("the post to be published") { publish.isFinishing.takeIf { it } }

        // The home page is opened for the signed-in customer's own id, so the post just published
        // belongs on it.
        fc("fc_action_homepage", "clientCustomerId" to AppInfoUtil.getClientCustomId())
        val home = driver.awaitStart(PersonalHomeActivity::class.java)
        driver.awaitText(home.window.decorView, "角色转变这一讲很受用")
        // The page must group the post under 今天 and show both the lesson's subTitle and its title.
        assertTrue(driver.texts(home.window.decorView).containsAll(listOf("今天", "管理者的第一课", "管理者的第一课·第1讲")))
    }

    /** The add tile of the personal edition's publish screen opens the picture picker. */
    @Test
    fun job82TheAddTileOpensThePicturePicker() {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        // With the personal account this call opens PersonalPublishActivity; the enterprise test
        // below gets FCEnterprisePublishActivity from the same call.
        FCIntentUtils.go2FCPublish(driver.app)
        val publish = driver.awaitStart(PersonalPublishActivity::class.java)
        // With no pictures picked, the grid's first child is the add tile.
        driver.tap(publish.findViewById<RecyclerView>(R.id.rvPublish).getChildAt(0))
        // takeStarted returns null until the picker has started, so await keeps retrying until
        // then.
        driver.await("the picture picker") { driver.takeStarted(PictureSelectorWeChatStyleActivity::class.java) }
    }

    /** After a cancelled pick the add tile is there again and opens the picker. */
    @Test
    fun job82TheAddTileOpensThePickerAgainAfterACancelledPick() {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        FCIntentUtils.go2FCPublish(driver.app)
        val grid = driver.awaitStart(PersonalPublishActivity::class.java).findViewById<RecyclerView>(R.id.rvPublish)
        driver.tap(grid.getChildAt(0))
        // Backing out of the picker cancels the pick, and the same grid is then tapped again.
        driver.awaitStart(PictureSelectorWeChatStyleActivity::class.java).onBackPressed()
        driver.idle(800) // the picker refuses an open within 800 ms of the last one (a double tap)
        // Nothing was picked, so the grid's first child is still the add tile.
        driver.tap(grid.getChildAt(0))
        driver.await("the picture picker again") { driver.takeStarted(PictureSelectorWeChatStyleActivity::class.java) }
    }

    /** The organisation's classrooms can be picked, as the client's checkPortAmount allows. */
    @Test
    fun job83ThePickerOffersTheOrganisationsClassrooms() {
        // The enterprise account makes the same go2FCPublish call open
        // FCEnterprisePublishActivity.
        driver.signIn(StartDriver.ENTERPRISE_PHONE)
        FCIntentUtils.go2FCPublish(driver.app)
        val publish = driver.awaitStart(FCEnterprisePublishActivity::class.java)
        driver.tap(publish.findViewById(R.id.clSelectTheme))
        val picker = driver.awaitStart(EnterpriseSearchActivity::class.java)
        // Page 2 of the picker's pager holds the organisation's classrooms. setCurrentItem without
        // smooth scrolling switches to it at once.
        picker.findViewById<ViewPager2>(R.id.vp).setCurrentItem(2, false)
        val course = driver.awaitText(picker.window.decorView, "# 新员工入职培训")
        driver.tapAround(course)
        // The picker returns its choice as the Serializable extra "value" of its result intent,
        // read here through the activity's shadow.
        val chosen = shadowOf(picker).resultIntent.getSerializableExtra("value") as ThemeContent
        // The classroom must come back with contentType 3 and id 801. Comparing them as one pair
        // shows both values on a mismatch.
        assertEquals(3 to 801, chosen.contentType to chosen.id)
    }

    @Test
    fun job84And92CircleMessagesListWhoLikedMyPost() {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        // isRecordType is passed as false, and the list must then show the liker's name together
        // with the liked post's text.
        assertTrue(fc("fc_action_msg_all_list", "isRecordType" to false).isSuccess)
        val messages = driver.awaitStart(PersonalMsgListActivity::class.java)
        driver.awaitText(messages.window.decorView, "陈书友")
        driver.awaitText(messages.window.decorView, "读书使人充实。")
    }

    @Test
    fun job85And92ABlockedUserIsListedAndCanBeUnblocked() {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        // User 2101 is shielded through the comment API before the list opens, so the list has an
        // entry to show.
        runBlocking { RetrofitManager.getApiService(CommentApi::class.java).shield(2101) }
        assertTrue(fc("fc_action_block_list").isSuccess)
        val blocks = driver.awaitStart(PersonalBlockListActivity::class.java)
        driver.awaitText(blocks.window.decorView, "陈书友")
        // tvDelete is looked up from the whole activity, which finds the first row's button; the
        // list holds only this one user.
        driver.tap(blocks.findViewById(R.id.tvDelete))
        // inDialog finds the confirm text in the dialog the delete opens.
        driver.tapAround(driver.inDialog("确认"))
        driver.await("the user to leave the list") { blocks.takeIf { "陈书友" !in driver.texts(it.window.decorView) } }
        // Page 1 of the block list, read from the server, must be empty. This shows the unblock
        // reached the server and not only the view.
        assertEquals(0, runBlocking { RetrofitManager.getApiService(PersonalApi::class.java).getBlockList(1) }.data!!.list.size)
    }





}
