/*
 * Shows a comment list for a theme by hosting a CommentListFragment, and switches the title and
 * publish controls by the theme's content type. initView must call getData before anything touches
 * commentListFragment. getData swaps a missing theme for an empty ThemeContent and records which
 * page view happened. setTitle and the fragment transaction then read that theme. Taps on either
 * publish control send a tracking event and open the publish screen for the same theme.
 */
package com.brivario.feelcircle.personal.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.mitanor.base.statics.StatisticsUtil
import com.mitanor.cyannotation.CyParam
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.bean.ThemeContent
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukeui.comment.CommentListFragment
import com.mitanor.shukeui.utils.setNoRepeatClick
import com.brivario.feelcircle.R
import com.brivario.feelcircle.intent.FCIntentUtils

class PersonalListActivity : ThemeBaseActivity() {

    /**
     * Marked with CyParam; stays null when no theme was supplied, in which case getData replaces
     * it with an empty ThemeContent.
     */
    @CyParam
    private var theme: ThemeContent? = null

    /**
     * Built on first access, so theme!! only holds because initView runs getData first; elvis
     * binds tighter than ==, so the third argument is true when the id is null or 0 (e.g. id 0
     * gives true, id 5 gives false).
     */
    private val commentListFragment: CommentListFragment by lazy {
        CommentListFragment.get(
            theme!!,
            0,
            theme?.id ?: 0 == 0,
            true
        )
    }


    override fun getLayoutId(): Int = R.layout.feel_circle_activity_personal

    override fun initView() {
        getData()
        setTitle()
        supportFragmentManager.beginTransaction().replace(R.id.fl, commentListFragment)
            .commitAllowingStateLoss()
    }

    override fun initListener() {
        setNoRepeatClick(
            findViewById(R.id.ivBack),
            findViewById(R.id.ivComment),
            findViewById<ConstraintLayout>(R.id.clPublish)
        ) {
            // clPublish picks its event name from contentType, while ivComment always sends the
            // content-play name; both do nothing if theme is null.
            when (it.id) {
                R.id.ivBack -> finish()
                R.id.clPublish -> {
                    theme?.let { v ->
                        SkStaticsUtil.trackEvent(
                            if (v.contentType == 0)
                                "tap_comment_push" else "tap_content_play_comment_push"
                        )
                        FCIntentUtils.go2FCPublish(this, v)
                    }
                }
                R.id.ivComment -> {
                    theme?.let { v ->
                        SkStaticsUtil.trackEvent("tap_content_play_comment_push")
                        FCIntentUtils.go2FCPublish(this, v)
                    }
                }
            }
        }
    }

    private fun getData() {
        if (theme == null) {
            theme = ThemeContent()
            StatisticsUtil.get().trackData(
                "page_comment_list",
            )
        } else {
            StatisticsUtil.get().trackData(
                "page_comment_content_list",
            )
        }
    }

    private fun setTitle() {
        theme?.let {
            // contentType 0 shows a fixed title with the publish bar; any other type shows the
            // theme's own title and the comment icon instead, so exactly one publish control is
            // visible.
            if (it.contentType == 0) {
                findViewById<TextView>(R.id.tvTitle).text = "感想圈"
                findViewById<ConstraintLayout>(R.id.clPublish).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivComment).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvTitle).text = it.title
                findViewById<ConstraintLayout>(R.id.clPublish).visibility = View.GONE
                findViewById<ImageView>(R.id.ivComment).visibility = View.VISIBLE
            }
        }
    }

    override fun loadData() {
    }

    override fun observe() {
    }

    override fun isTranslate(): Boolean = true
}
