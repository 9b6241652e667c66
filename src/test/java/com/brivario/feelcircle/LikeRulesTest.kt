/*
 * Tests PersonalDetailRepo.setThumbsData on its own, with no screen involved. A repo built on
 * MainScope and an empty MutableLiveData takes a server like answer and the shown post, and must
 * write the answer into that post.
 */
package com.brivario.feelcircle

import androidx.lifecycle.MutableLiveData
import com.brivario.feelcircle.personal.detail.PersonalDetailRepo
import com.mitanor.base.BaseApplication
import com.mitanor.shukebase.bean.AddLikeBean
import com.mitanor.shukebase.bean.LikeBean
import com.mitanor.shukebase.bean.PostsBean
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A like or unlike answer from the server replaces the shown post's like state and likers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class LikeRulesTest {

    /**
     * Only customerName is set, which is enough to compare likers by name.
     */
    private fun liker(name: String) = LikeBean().apply { customerName = name }

    @Test
    fun job80TheServersLikersReplaceTheShownOnes() {
        val repo = PersonalDetailRepo(MainScope(), MutableLiveData())
        val post = PostsBean().apply { likeList = mutableListOf(liker("老王")) }
        val answer = AddLikeBean().apply {
            myLike = true
            likeId = 9
            likesTotal = 2
            list = listOf(liker("我"), liker("小李"))
        }

        // assertSame checks that the same post object comes back, updated in place rather than
        // copied.
        assertSame(post, repo.setThumbsData(answer, post))
        assertTrue(post.myLike)
        assertEquals(9 to 2, post.likeId to post.likesTotal)
        // The earlier liker is gone: the list now equals the answer's list in its order, with
        // nothing merged in.
        assertEquals(listOf("我", "小李"), post.likeList!!.map { it.customerName })
    }
}
