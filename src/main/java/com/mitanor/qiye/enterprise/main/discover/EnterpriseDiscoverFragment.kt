/*
 * Hosts two child pages, a library and a business school, in a ViewPager with a MagicIndicator tab
 * bar, plus a search entry and a channel-client label. The pager is the single source of position:
 * title clicks set its current item, and its page callbacks are forwarded to the indicator. The
 * label's visibility and click both read the "channelClientFlag" preference, which is re-read
 * whenever a ChannelClientFlagChangeEvent arrives on the default EventBus, registered during
 * initView.
 */
package com.mitanor.qiye.enterprise.main.discover

import android.content.Context
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.mvvm.LazyVmFragment
import com.mitanor.base.utils.PrefUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.player.PlayerDispatch
import com.mitanor.qiye.common.fragment.pack.MainPackFragment
import com.mitanor.qiye.enterprise.main.EnterpriseMainVM
import com.mitanor.qiye.personal.main.book.MainBookFragment
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.event.ChannelClientFlagChangeEvent
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.initFragment
import com.mitanor.shukeui.view.magicindicator.MagicIndicatorExt

import kotlinx.android.synthetic.main.fragment_enterprise_discover.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/** 发现 fragment */
class EnterpriseDiscoverFragment : LazyVmFragment() {
    /**
     * Activity-scoped view model obtained in initViewModel, so it is shared with the host activity
     * rather than owned by this fragment.
     */
    private lateinit var mainVm: EnterpriseMainVM

    /** 图书馆 */
    private val libraryFragment: MainBookFragment by lazy {
        MainBookFragment()
    }

    /** 商学院 */
    private val mainPackFragment: MainPackFragment by lazy {
        MainPackFragment()
    }

    /** 集合 */
    private val fragments: MutableList<BaseVmFragment> by lazy {
        mutableListOf(
            libraryFragment,
            mainPackFragment
        )
    }

    /** 标题 */
    private val titles = arrayOf("图书馆", "商学院")

    override fun getLayoutId(): Int {
        return R.layout.fragment_enterprise_discover
    }

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        // Top padding equal to the status bar height keeps the header below the status bar.
        root.setPadding(0, AppInfoUtil.getStatusHeight(), 0, 0)
        vp.initFragment(
            childFragmentManager, fragments
        )
        // With two pages, a limit of 2 keeps both child fragments in memory, so switching tabs
        // does not rebuild either one.
        vp.offscreenPageLimit = 2
        tabLayout.navigator =
            CommonNavigator(requireContext()).run {
                adapter = object : CommonNavigatorAdapter() {
                    override fun getCount(): Int {
                        return titles.size
                    }

                    override fun getTitleView(
                        context: Context, index: Int
                    ): IPagerTitleView {
                        return MagicIndicatorExt.getTextIndicator(
                            context,
                            titles[index],
                            normalTextSize = 16f,
                            selectorTextSize = 20f
                        ).apply {
                            setOnClickListener {
                                // A click only moves the pager, and the indicator then follows
                                // through the page change listener below.
                                vp.currentItem = index
                            }
                        }
                    }

                    override fun getIndicator(context: Context): IPagerIndicator {
                        return MagicIndicatorExt.getSliderIndicator(context)
                    }
                }
                // Returns the configured navigator from run so it is what gets assigned to
                // tabLayout.navigator.
                this
            }
        // Forwards each pager callback to tabLayout so the slider and title sizes track the swipe
        // as it happens.
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                tabLayout.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                // Only selecting position 0, the library page, calls pauseWhenShort. Selecting
                // position 1 just updates the indicator.
                if (position == 0)
                    PlayerDispatch.pauseWhenShort()
                tabLayout.onPageSelected(position)
            }
        })
        showChannelClient()
    }

    private fun showChannelClient() {
        //渠道客户指示
        val channelClientFlag = PrefUtils.getBoolean(
            "channelClientFlag",
            false
        )
        // INVISIBLE rather than GONE keeps the label's space in the layout, so the header does not
        // shift when the flag changes.
        tvChannelClient.visibility = if (channelClientFlag) View.VISIBLE else View.INVISIBLE
    }

    override fun initViewModel() {
        mainVm = getActivityViewModel(EnterpriseMainVM::class.java)
    }

    override fun lazyLoadData() {

    }

    override fun initListener() {
        llSearch.clickNoRepeat {
            IntentUtil.go2Search(
                requireContext()
            )
        }
        tvChannelClient.clickNoRepeat {
            // The flag is read again on each click. With false, a tap does nothing. With true, it
            // opens the temp web page.
            val channelClientFlag = PrefUtils.getBoolean(
                "channelClientFlag",
                false
            )
            if (channelClientFlag)
                IntentUtil.go2TempWeb(
                    requireContext()
                )
        }
    }

    override fun observe() {

    }

    /**
     * Refreshes the label from the stored flag. With EventBus's default thread mode, this runs on
     * whichever thread posted the event.
     */
    @Subscribe
    fun event(event: ChannelClientFlagChangeEvent) {
        showChannelClient()
    }

    //切换 tab
    fun switchTab(position: Int) {

    }
}
