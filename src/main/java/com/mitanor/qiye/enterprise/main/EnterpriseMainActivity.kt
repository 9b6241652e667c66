/*
 * Hosts four tab fragments in a ViewPager driven by a bottom navigation bar, keeping the two in
 * sync in both directions. Tab taps move the pager and, for some indices, ask the shared view
 * model to refresh data. Page changes select the matching nav tab. The view model's LiveData
 * drives the play-bar animation and the red dot on the mine tab, while switchTab maps indices 4
 * and 5 onto the discover page and its inner tabs.
 */
package com.mitanor.qiye.enterprise.main

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.mitanor.qiye.R
import com.mitanor.qiye.common.base.BaseMainActivity
import com.mitanor.qiye.common.bean.MainMessageBean
import com.mitanor.qiye.enterprise.main.discover.EnterpriseDiscoverFragment
import com.mitanor.qiye.enterprise.main.home.EnterpriseHomeFragment
import com.mitanor.qiye.enterprise.main.learn.EnterpriseLearnFragment
import com.mitanor.qiye.enterprise.main.mine.EnterpriseMineFragment
import com.mitanor.shukeui.utils.initFragment
import kotlinx.android.synthetic.main.activity_enterprise_main.*

class EnterpriseMainActivity : BaseMainActivity() {

    // Values 0 to 3 are pager positions and must match the order of the icons, titles and
    // fragmentList. Values 4 and 5 are discover sub-tabs, offset by TAB_LIBRARY, so 4 maps to 0
    // and 5 maps to 1.
    companion object {
        const val TAB_HOME = 0
        const val TAB_DISCOVER = 1
        const val TAB_LEARN = 2
        const val TAB_MINE = 3

        //ViewPager
        const val TAB_LIBRARY = 4
        const val TAB_BUSINESS_COLLEGE = 5
    }

    // Created on first use. The observers and the nav listener all share this one instance.
    private val mainVM: EnterpriseMainVM by lazy {
        getActivityViewModel(EnterpriseMainVM::class.java)
    }


    // The nav bar reads these by index, so their order must follow the TAB_ constants.
    private val svgIcons: MutableList<Int> = mutableListOf<Int>().apply {
        add(R.drawable.ic_svg_home)
        add(R.drawable.ic_svg_discover)
        add(R.drawable.ic_svg_learn)
        add(R.drawable.ic_svg_mine)
    }

    // These are the selected-state icons, in the same index order as svgIcons.
    private val selectSvgIcons: MutableList<Int> = mutableListOf<Int>().apply {
        add(R.drawable.ic_svg_home_select)
        add(R.drawable.ic_svg_discover_select)
        add(R.drawable.ic_svg_learn_select)
        add(R.drawable.ic_svg_mine_select)
    }

    private val titles = mutableListOf(
        "首页",
        "发现",
        "学习",
        "我的"
    )


    // fragmentList's initializer reads these lazies during construction, so every fragment exists
    // from the start, and switchTab reaches the same discoverFragment that the pager hosts.
    private val homeFragment by lazy { EnterpriseHomeFragment() }


    private val discoverFragment by lazy { EnterpriseDiscoverFragment() }


    private val learnFragment by lazy { EnterpriseLearnFragment() }


    private val mineFragment by lazy { EnterpriseMineFragment() }

    // The order of this list fixes each fragment's pager position.
    private val fragmentList = ArrayList<Fragment>().apply {
        add(homeFragment)
        add(discoverFragment)
        add(learnFragment)
        add(mineFragment)
    }

    override fun getLayoutId() = R.layout.activity_enterprise_main


    override fun initListener() {

    }

    // For example, position 5 moves the pager to page 1 and then selects discover sub-tab 5 - 4 =
    // 1. The false argument skips the smooth-scroll animation.
    override fun switchTab(position: Int) {
        when (position) {
            TAB_HOME,
            TAB_DISCOVER,
            TAB_MINE -> {
                vpHome.setCurrentItem(position, false)
            }

            TAB_LIBRARY,
            TAB_BUSINESS_COLLEGE -> {
                vpHome.setCurrentItem(EnterpriseMainActivity.TAB_DISCOVER, false)
                discoverFragment.switchTab(position - EnterpriseMainActivity.TAB_LIBRARY)
            }
        }
    }

    override fun loadData() {

    }

    override val rootView: View get() {
        return root
    }

    // Both observers are tied to this activity's lifecycle.
    override fun observe() {
        mainVM.playBarStatus.observe(
            this,
            Observer { it -> startAnimation(it) })

        mainVM.msgLiveData.observe(this, Observer {
            setMineMessage(it)
        })

    }

    /**
     * 设置【我】根据消息红点的显示
     */
    private fun setMineMessage(message: MainMessageBean) {
        // The update is posted to the nav view's queue so that it runs after any pending view
        // work.
        nav.post {
            // The dot shows if either flag is true.
            if (message.hasFeedback || message.hasMessages) {
                nav.setMsg(TAB_MINE, true)
            } else {
                nav.setMsg(TAB_MINE, false)
            }
        }
    }

    override fun initView() {
        initNavigationBar()
        initViewPager()

    }

    override fun getControllerView(): FrameLayout {
        return vQuickController
    }

    private fun initNavigationBar() {
        nav.setTabItems(
            svgIcons,
            selectSvgIcons,
            titles,
            R.color.selector_theme,
            R.color.selector_theme_txt
        )

        nav.setTabSelectListener {
            // The refreshed result comes back through msgLiveData to setMineMessage.
            if (it == TAB_HOME || it == TAB_MINE)
                mainVM.getNewMessage()

            if (it == 5) {//商学院点击的时候实时更新打包状态
                mainVM.adjustPack()
            }

            vpHome.setCurrentItem(it, false)
        }

    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager() {
        vpHome.initFragment(supportFragmentManager, fragmentList)
        // Setting the limit to the full list size keeps every page alive while switching tabs.
        vpHome.offscreenPageLimit = fragmentList.size

        vpHome.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // This keeps the nav highlight in step with swipes and with programmatic page changes.
            override fun onPageSelected(position: Int) {
                nav.selectTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })
    }
}
