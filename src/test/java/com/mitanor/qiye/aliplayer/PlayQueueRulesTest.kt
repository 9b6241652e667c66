/*
 * Checks the player's queue rules on PlayInstance, PlayerQueue, PlayQueueAdapter and PlayInfo
 * under Robolectric with BaseApplication. items and playing build beans that carry only a content
 * id. The lazy player initializes the singleton once per test instance. The tests then set its
 * playingQueue and playInfo directly and read the results back.
 */
package com.mitanor.qiye.aliplayer

import android.os.Looper
import com.mitanor.base.BaseApplication
import com.mitanor.qiye.adapter.PlayQueueAdapter
import com.mitanor.qiye.aliplayer.player.PlayInstance
import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.shukebase.bean.PlayBean
import com.mitanor.shukebase.bean.PlayerQueue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The player's queue: next/previous wrap around, which queue counts as the playing one, what a take-down stops, trial lengths. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PlayQueueRulesTest {

    private fun items(vararg ids: Int) = ids.map { PlayBean().apply { contentId = it } }

    private fun playing(id: Int) = PlayInfo().apply { contentId = id }

    /**
     * Initializes PlayInstance before returning the instance.
     */
    private val player by lazy { PlayInstance.init(); PlayInstance.get() }

    @Test
    fun job64NextAndPreviousWrapAroundAndAnItemOutsideTheQueueStays() {
        val queue = items(1, 2, 3)
        // Example: in queue 1, 2, 3, next of 3 is 1 and previous of 1 is 3.
        assertEquals(listOf(2, 3, 1), (1..3).map { PlayInstance.getNextContent(queue, playing(it)) })
        assertEquals(listOf(3, 1, 2), (1..3).map { PlayInstance.getPreviousContent(queue, playing(it)) })
        // Id 9 is not in the queue, so both directions return 9.
        assertEquals(9 to 9, PlayInstance.getNextContent(queue, playing(9)) to PlayInstance.getPreviousContent(queue, playing(9)))
    }

    @Test
    fun job64AQueueIsThePlayingOneBySourceAndAPackQueueAlsoByPack() {
        assertFalse(player.isSameQueueType(PlayerQueue(4, 1)))
        player.playingQueue = PlayerQueue(2, 1, packId = 5)
        // A type 2 queue matches only with the same packId: 5 matches, 6 does not.
        assertTrue(player.isSameQueueType(PlayerQueue(2, 1, packId = 5)))
        assertFalse(player.isSameQueueType(PlayerQueue(2, 1, packId = 6)))
        player.playingQueue = PlayerQueue(4, 1, packId = 5)
        // A type 4 queue matches whatever its packId, but not a queue of another type.
        assertTrue(player.isSameQueueType(PlayerQueue(4, 1, packId = 6)))
        assertFalse(player.isSameQueueType(PlayerQueue(1, 1)))

        val refreshed = PlayerQueue(4, 1, queue = items(7))
        player.queueCompensate(refreshed)
        player.queueCompensate(PlayerQueue(1, 1, queue = items(8)))
        // The type 4 refresh replaced the playing queue, and the type 1 queue did not replace it.
        assertSame(refreshed, player.playingQueue)
    }

    @Test
    fun job64TakenDownContentStopsPlaybackOnlyWhenItIsWhatPlays() {
        // Idles the main looper for one second so stops that were posted can run.
        val settle = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        player.playingQueue = PlayerQueue(2, 1, packId = 5)
        player.playInfo = PlayInfo().apply { contentId = 4; packId = 5 }
        player.stopForError(4, 1)
        // Content 4 with 1, content 3 with 2 and pack 6 do not match content 4 of pack 5 in a type
        // 2 queue, so playback stays.
        player.stopForError(3, 2)
        player.stopForErrorPack(6)
        settle()
        assertNotNull(player.playInfo)

        // Content 4 with 2 matches, so both the playing item and the queue are cleared.
        player.stopForError(4, 2)
        settle()
        assertNull(player.playInfo)
        assertNull(player.playingQueue)

        player.playingQueue = PlayerQueue(2, 1, packId = 5)
        player.playInfo = PlayInfo().apply { contentId = 4; packId = 5 }
        // Stopping the pack that plays clears the queue as well.
        player.stopForErrorPack(5)
        settle()
        assertNull(player.playingQueue)
    }

    /** The player's queue list takes a refreshed queue that came without items as an empty list. */
    @Test
    fun job64AQueueRefreshedWithoutItemsListsNothing() {
        player.playInfo = playing(1)
        val adapter = PlayQueueAdapter(PlayerQueue(4, 1, queue = items(1, 2)))
        // The refreshed queue has no items, so the adapter ends with zero rows.
        adapter.freshQueue(PlayerQueue(4, 1))
        assertEquals(0, adapter.itemCount)
    }

    @Test
    fun job64ALockedItemPlaysItsTrialLengthAndIsNotTheSameItemAsItsUnlockedCopy() {
        fun item(lock: Int) = PlayInfo().apply {
            contentId = 4; lockStatus = lock
            audioDuration = 600; videoDuration = 900; trialAudioDuration = 60; trialVideoDuration = 90
        }
        // lockStatus 0 gives the trial lengths 60 and 90, and 1 gives the full 600 and 900.
        assertEquals(60 to 90, item(0).run { lockStateAudioDuration to lockStateVideoDuration })
        assertEquals(600 to 900, item(1).run { lockStateAudioDuration to lockStateVideoDuration })
        // The converted bean carries the trial length as the string 60.
        assertEquals("60", item(0).convertMusicBean().audioDuration)
        // Equality takes lockStatus into account, so the locked and unlocked copies differ.
        assertNotEquals(item(0), item(1))
        assertEquals(item(1), item(1))
    }
}
