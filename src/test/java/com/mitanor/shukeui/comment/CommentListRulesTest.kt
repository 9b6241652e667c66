/*
 * Checks two list rules of CommentListRepo directly, with no page around them. accumulation takes
 * the latest and hot posts plus a selector and returns the list to show, setting each section's
 * title on its first post. foot takes a page of posts, a key string and a LiveData, and sets the
 * value 0 in that LiveData once the list has reached its end.
 */
package com.mitanor.shukeui.comment

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.BaseApplication
import com.mitanor.shukebase.bean.PostsBean
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** How a page of circle posts is ordered and when the list says it has reached its end. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CommentListRulesTest {

    private val repo = CommentListRepo(MainScope(), MutableLiveData())

    /**
     * Only how many posts there are and where they end up matter here, so empty beans are enough.
     */
    private fun posts(n: Int) = List(n) { PostsBean() }

    @Test
    fun job79AllPostsPutTheHotOnesFirstWithOneTitleEachSection() {
        val latest = posts(2)
        val hot = posts(1)
        // With selector 3, the hot posts come before the latest: 1 hot plus 2 latest gives 3
        // items, titled 热门感想, 最新感想 and "" (the second latest post has no title).
        val list = repo.accumulation(latest, hot, "0", 3)
        assertEquals(hot + latest, list)
        assertEquals(listOf("热门感想", "最新感想", ""), list.map { it.commentTypeTile })

        // Selector 1 gives only the hot posts and selector 2 only the latest, each list unchanged.
        assertEquals(hot, repo.accumulation(latest, hot, "0", 1))
        assertEquals(latest, repo.accumulation(latest, hot, "0", 2))
    }

    @Test
    fun job79AShortOrEmptyLaterPageEndsTheList() {
        val foot = MutableLiveData<Any>()
        repo.foot(posts(20), "0", foot)
        // With the key "0", an empty page after a page of 20 leaves the end marker unset, while a
        // page of 13 posts sets it to 0.
        repo.foot(posts(0), "0", foot)
        assertNull(foot.value)
        repo.foot(posts(13), "0", foot)
        assertEquals(0, foot.value)

        val later = MutableLiveData<Any>()
        // With the key "57", even an empty page sets the end marker.
        repo.foot(posts(0), "57", later)
        assertEquals(0, later.value)
    }
}
