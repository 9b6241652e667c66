/*
 * Shows two child list fragments in a ViewPager with a MagicIndicator tab bar, and both share one
 * SmartRefresh layout. initView hands that layout to both children and then builds the pager. The
 * refresh listener sends pull-to-refresh to the current page, but sends load-more only to the
 * first page. Selecting a page calls resetSmart on that child. The activity-level PersonalMainVM
 * links this fragment to its host: tipResult toggles the message dot, and app bar scrolling writes
 * playBarStatus.
 */
package com.mitanor.qiye.personal.main.study

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.mitanor.base.mvvm.LazyVmFragment
import com.mitanor.base.statics.TaBrowse
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.main.personalmain.fragment.MyStudyHistoryFragment
import com.mitanor.qiye.main.personalmain.fragment.MyStudyUnlockFragment
import com.mitanor.qiye.personal.main.PersonalMainVM
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.qiye.view.newguideview.HighLight
import com.mitanor.qiye.view.newguideview.NewbieGuide
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.initFragment
import com.mitanor.shukeui.view.magicindicator.MagicIndicatorExt
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_my_study.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

@TaBrowse("page_home_learn")
class StudyFragment : LazyVmFragment() {

    /**
     * Created lazily on first use through getActivityViewModel, and the observer and listeners all
     * go through this one reference.
     */
    private val mainVM by lazy {
        getActivityViewModel(PersonalMainVM::class.java)
    }

    private val recentLearnFragment by lazy { MyStudyHistoryFragment() }
    private val newestUnlockFragment by lazy { MyStudyUnlockFragment() }
    /**
     * Order matters here. Index 0 and 1 must match titleList and the currentItem checks in
     * onRefresh, onLoadMore and onPageSelected.
     */
    private val fragments by lazy { mutableListOf<LazyVmFragment>(recentLearnFragment, newestUnlockFragment) }
    /**
     * Holds one tab title per entry in fragments. getCount returns this list's size, so the two
     * lists must stay the same length.
     */
    private val titleList = mutableListOf("最近学习", "最新解锁")

    /**
     * Holds the previous vertical offset of the app bar, starting at 0. Comparing a new offset
     * with it gives the scroll direction. For example, going from 0 to -40 is smaller, so false is
     * posted.
     */
    private var lastAppBarLayoutOffset = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_study
    }

    override fun observe() {
        mainVM.tipResult.observe(this, Observer {
            // The safe call skips the update when the synthetic lookup of ivHasMessage returns
            // null.
            ivHasMessage?.visibility = if (it.hasLearnMessage) View.VISIBLE else View.GONE
        })
    }

    override fun initView() {
        super.initView()
        // Both children get the same smartView, so the two pages share one refresh layout.
        recentLearnFragment.setSmart(smartView)
        newestUnlockFragment.setSmart(smartView)
        initViewPager()
    }

    /**
     * Chains two guides. The first highlights vLeft with guide_recently, and only its first click
     * builds and shows the second, which highlights vRight with guide_unlock. Each guide has its
     * own label and alwaysShow(false).
     */
    fun showGuide() {
        NewbieGuide.with(this)
            .setLabel("guide_recently_learn")
            .setFirstClick {

                NewbieGuide.with(this)
                    .setLabel("guide_unlock")
                    .addHighLight(vRight, HighLight.Type.MINE_CIRCLE)
                    .setLayoutRes(R.layout.guide_unlock)
                    .setBackgroundColor(UIUtils.getColor(R.color.alpha_65_black))
                    .alwaysShow(false)
                    .show()
            }
            .addHighLight(vLeft, HighLight.Type.MINE_CIRCLE)
            .setLayoutRes(R.layout.guide_recently)
            .setBackgroundColor(UIUtils.getColor(R.color.alpha_65_black))
            .alwaysShow(false)
            .show()
    }

    override fun initListener() {
        tvBookshelf.clickNoRepeat { IntentUtil.go2Bookshelf(requireContext()) }
        tvExerciseBook.clickNoRepeat { IntentUtil.go2ExerciseBook(requireContext()) }
        tvFeel.clickNoRepeat { IntentUtil.go2CommentList(requireContext()) }
        // Collapsing the app bar hides the play bar, expanding it shows the play bar again
        appBarLayout.addOnOffsetChangedListener { _, verticalOffset ->
            if (verticalOffset < lastAppBarLayoutOffset) {
                // postValue queues the update for the main thread. If several posts land before
                // delivery, observers receive only the latest value.
                mainVM.playBarStatus.postValue(false)
            } else if (verticalOffset > lastAppBarLayoutOffset) {
                mainVM.playBarStatus.postValue(true)
            }
            // Equal offsets post nothing, but the stored offset is still updated.
            lastAppBarLayoutOffset = verticalOffset
        }
        smartView.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Reloads only the visible page by calling its lazyLoadData directly. Position 0
                // maps to the first child, and any other position maps to the second.
                if (viewPager.currentItem == 0) {
                    recentLearnFragment.lazyLoadData()
                } else {
                    newestUnlockFragment.lazyLoadData()
                }
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // There is no branch for the second page, so a load-more there does nothing in
                // this listener.
                if (viewPager.currentItem == 0)
                    recentLearnFragment.loadMore()
            }
        })
    }

    /**
     * Left empty because each child loads its own list through its lazyLoadData, which onRefresh
     * also calls.
     */
    override fun lazyLoadData() {
    }

    private fun initViewPager() {
        viewPager.initFragment(childFragmentManager, fragments)
        // Setting the limit to the list size (2) keeps both child pages attached when they are off
        // screen.
        viewPager.offscreenPageLimit = fragments.size
        tabLayout.setBackgroundColor(Color.WHITE)
        val navigator = CommonNavigator(requireContext())
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // index runs from 0 to titleList.size - 1, one title view per tab.
                val titleView = MagicIndicatorExt.getTextIndicator(context, titleList[index])
                titleView.setOnClickListener {
                    viewPager.currentItem = index
                    // Index 0 logs the history event; any other index logs the unlock event.
                    val tab = if (index == 0)
                        "tap_learn_tab_history"
                    else
                        "tap_learn_tab_unlock"
                    SkStaticsUtil.trackEvent(tab)
                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return MagicIndicatorExt.getSliderIndicator(context)
            }
        }
        tabLayout.navigator = navigator

        // Pager callbacks are passed on to tabLayout by hand, so the indicator follows swipes as
        // well as tab taps.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                tabLayout.onPageScrollStateChanged(state)
            }

            override fun onPageSelected(position: Int) {
                // Only the newly selected child is reset. Positions other than 0 and 1 fall
                // through, and tabLayout is updated afterwards in every case.
                when (position) {
                    0 -> {
                        recentLearnFragment.resetSmart()
                    }
                    1 -> {
                        newestUnlockFragment.resetSmart()
                    }
                }
                tabLayout.onPageSelected(position)
            }
        })
    }
}
