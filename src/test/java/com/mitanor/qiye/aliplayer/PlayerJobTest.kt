/*
 * Runs end-to-end player jobs on the personal phone. play opens book 201, waits for its total
 * time, taps start and waits until PlayInstance reports playing. mainScreen builds
 * PersonalMainActivity from the Intent the launcher started and keeps its controller in main.
 * Tests can then destroy and relaunch that screen, and cleanUp tears down whatever is left.
 * prepare sets the player duration to 900 000 ms, and cleanUp sets it back to three minutes.
 */
package com.mitanor.qiye.aliplayer

import android.app.NotificationManager
import android.content.Intent
import android.media.AudioManager
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import com.aliyun.player.StandInPlayer
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.aliplayer.player.PlayInstance
import com.mitanor.qiye.aliplayer.ui.AliPlayerActivity
import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.qiye.event.BuyEvent
import com.mitanor.qiye.personal.main.PersonalMainActivity
import com.mitanor.qiye.receiver.RemoteControlReceiver
import com.mitanor.qiye.receiver.StatusReceiver
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukebase.bean.PlayerQueue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The player, its service and notification, the headset and media keys, and the play bar: the personal customer
 * plays 高效能人士的七个习惯 (900 s), which the seed has at 45 %.
 */
class PlayerJobTest : JobTestBase(StartDriver.PERSONAL_PHONE) {

    private var main: ActivityController<PersonalMainActivity>? = null
    /**
     * Read from the singleton on each access.
     */
    private val playing get() = PlayInstance.get().isPlaying()

    @Before
    fun prepare() {
        // 900 000 ms is 15:00, the total time that play waits for.
        StandInPlayer.setDefaultDurationMs(900_000)
    }

    @After
    fun cleanUp() {
        // runCatching covers a main that is null or that a test has already destroyed.
        runCatching { main?.pause()?.stop()?.destroy() }
        StandInPlayer.setDefaultDurationMs(3 * 60 * 1000)
    }

    /** The main screen as the launcher's start leaves it, kept so that it can be rebuilt. */
    private fun mainScreen(): PersonalMainActivity {
        driver.launch()
        val intent = driver.await("the main screen") { driver.takeStarted(PersonalMainActivity::class.java) }
        // setup() drives the built Activity through resume, and the controller is kept for later
        // teardown.
        return Robolectric.buildActivity(PersonalMainActivity::class.java, intent).setup().also { main = it }.get()
    }

    private fun play(): AliPlayerActivity {
        // Uses the main screen as context once it is built, and the application otherwise.
        IntentUtil.go2Player(main?.get() ?: driver.app, PlayerParameter(201, PlayerQueue.QUEUE_TYPE_BOOK))
        val player = driver.awaitStart(AliPlayerActivity::class.java)
        // takeIf turns any other text into null, so the wait lasts until 15:00 shows.
        driver.await("the book in the player") { player.findViewById<TextView>(R.id.tvTotalTime)?.text?.takeIf { it == "15:00" } }
        driver.tap(player.findViewById(R.id.ivStart))
        driver.await("playback") { playing.takeIf { it } }
        return player
    }

    @Test
    fun job64PlayerPlaysOnFromTheSavedPosition() {
        val player = play()
        val bar = player.findViewById<SeekBar>(R.id.seekBar)
        // 45 % of 900 000 is 405 000 ms, which is 06:45; progress beyond it shows playback went on
        // from the saved position.
        driver.await("the position moving on from 06:45") { bar.takeIf { it.progress > 405_000 } }
        assertEquals(900_000, bar.max)
        assertTrue(player.findViewById<TextView>(R.id.tvCTip).text.startsWith("已定位至上次播放位置"))
    }

    @Test
    fun job65NotificationShowsWhatPlaysAndItsPauseButtonPauses() {
        play()
        val notifications = shadowOf(driver.app.getSystemService(NotificationManager::class.java))
        // Takes the latest notification that has a custom content view.
        val shown = driver.await("the player's notification") { notifications.allNotifications.lastOrNull { it.contentView != null } }
        // Inflates the RemoteViews into a FrameLayout so the title can be read.
        val view = shown.contentView.apply(driver.app, FrameLayout(driver.app))
        assertEquals("高效能人士的七个习惯", view.findViewById<TextView>(R.id.tv_title).text.toString())

        driver.app.sendBroadcast(Intent(StatusReceiver.ACTION_STATUS_BAR).putExtra(StatusReceiver.EXTRA, StatusReceiver.EXTRA_TO_PAUSE))
        driver.await("the pause") { (!playing).takeIf { it } }
    }

    @Test
    fun job65NotificationOpensThePlayerOnWhatPlaysNow() {
        play()
        // The second book, 204, shows 18:00.
        IntentUtil.go2Player(driver.app, PlayerParameter(204, PlayerQueue.QUEUE_TYPE_BOOK))
        val second = driver.awaitStart(AliPlayerActivity::class.java)
        driver.await("the second book in the player") { second.findViewById<TextView>(R.id.tvTotalTime)?.text?.takeIf { it == "18:00" } }
        driver.tap(second.findViewById(R.id.ivStart))
        val notifications = shadowOf(driver.app.getSystemService(NotificationManager::class.java))
        val shown = driver.await("the notification of 影响力") {
            notifications.allNotifications.lastOrNull()?.takeIf {
                it.contentView.apply(driver.app, FrameLayout(driver.app)).findViewById<TextView>(R.id.tv_title).text == "影响力"
            }
        }
        // The notification's content Intent must carry contentId 204, the book now playing.
        assertEquals(204, shadowOf(shown.contentIntent).savedIntent.getIntExtra("contentId", 0))
    }

    @Test
    fun job66UnpluggedHeadphonesPauseAndTheMediaKeyPlaysOn() {
        mainScreen()
        play()
        // The system broadcast sent when audio output turns noisy.
        driver.app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        driver.await("the pause") { (!playing).takeIf { it } }

        // An explicit class is set so the media key reaches RemoteControlReceiver.
        val key = Intent(Intent.ACTION_MEDIA_BUTTON).setClass(driver.app, RemoteControlReceiver::class.java)
        driver.app.sendBroadcast(key.putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY)))
        driver.await("playing again") { playing.takeIf { it } }
    }

    @Test
    fun job67PlayBarShowsWhatPlaysAndPausesAfterTheMainScreenIsRebuilt() {
        mainScreen()
        play()
        main!!.pause().stop().destroy() // the main screen goes while the book plays on, and the app is opened again
        driver.launch()
        val rebuilt = driver.awaitStart(PersonalMainActivity::class.java)
        val bar = driver.await("the rebuilt play bar") {
            rebuilt.supportFragmentManager.findFragmentById(R.id.fl_playBar)?.view
                ?.takeIf { (it.parent.parent as View).visibility == View.VISIBLE }
        }
        driver.await("the bar's title") { bar.findViewById<TextView>(R.id.tvTitle).text.takeIf { it == "高效能人士的七个习惯" } }
        driver.tap(bar.findViewById(R.id.ivPlay))
        driver.await("the pause from the bar") { (!playing).takeIf { it } }
    }

    /** A lesson's video cast to the TV, the cast left (退出投屏) and cast again plays there again. */
    @Test
    fun job64CastingAgainAfterLeavingTheCastPlaysOnTheTv() {
        IntentUtil.go2Player(driver.app, PlayerParameter(308, PlayerQueue.QUEUE_TYPE_PACK))
        val player = driver.awaitStart(AliPlayerActivity::class.java)
        driver.await("the lesson's video") { player.findViewById<TextView>(R.id.tvEnd)?.text?.takeIf { it == "10:00" } }
        // Casts twice, leaving the cast only after the first round.
        repeat(2) {
            driver.tap(player.findViewById(R.id.ivDLNA))
            driver.tapText(driver.await("the cast devices") { driver.dialogs().lastOrNull()?.window?.decorView }, "客厅的电视")
            driver.awaitText(player.window.decorView, "正在播放")
            assertEquals("客厅的电视", player.findViewById<TextView>(R.id.tvDTV).text.toString())
            if (it == 0) driver.tapText(player.window.decorView, "退出投屏")
        }
    }

    /** Content that is gone, played from a queue whose type a reload left empty, is dropped and the queue asked for again. */
    @Test
    fun job64AGoneItemOfAQueueWithoutATypeReloadsTheQueue() {
        val instance = PlayInstance.get()
        // A queue with a null type and a content id, 999, that the seed treats as gone.
        val queue = PlayerQueue(null, 1)
        instance.playingQueue = queue
        instance.playInfo = PlayInfo().apply { contentId = 999 }
        instance.refresh(BuyEvent())
        // The identity check waits for a queue object different from the one set here.
        driver.await("the queue asked for again") { instance.playingQueue?.takeIf { it !== queue } }
    }
}
