/*
 * Hosts the personal home screen: four tab fragments sit in a ViewPager2 that only the bottom
 * NavigateView can move, and each page change highlights the matching tab again. A tap on a tab
 * logs a tracking event, asks the view model to fetch tip data again, and switches the page with
 * no animation. The view model's LiveData values drive the play-bar animation and the badges on
 * tabs 2 and 3. New intents can jump to a tab, and closing the ad dialog can open the VIP dialog
 * once.
 */
package com.mitanor.qiye.personal.main

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.mitanor.base.view.nav.NavigateView
import com.mitanor.qiye.R
import com.mitanor.qiye.common.base.BaseMainActivity
import com.mitanor.qiye.personal.common.VIPDialog
import com.mitanor.qiye.personal.main.book.PersonalMainBookContainerFragment
import com.mitanor.qiye.personal.main.mine.PersonalMineFragment
import com.mitanor.qiye.personal.main.pack.PersonalMainPackContainerFragment
import com.mitanor.qiye.personal.main.study.StudyFragment
import com.mitanor.shukebase.constant.Constants
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukeui.utils.initFragment
import kotlinx.android.synthetic.main.activity_personal_main.*

class PersonalMainActivity : BaseMainActivity() {
    // Created on first access through the base class's getActivityViewModel, so observe and the
    // listeners share this one instance.
    private val mainVM: PersonalMainVM by lazy { getActivityViewModel(PersonalMainVM::class.java) }

    /** 默认图标 */
    private val normalIcons = listOf(
        R.mipmap.personal_tab_pack_unselected,
        R.mipmap.personal_tab_book_unselected,
        R.mipmap.personal_tab_learn_unselected,
        R.mipmap.personal_tab_me_unselected
    )

    /** 选中图标 */
    private val selectIcons = listOf(
        R.mipmap.personal_tab_pack_selected,
        R.mipmap.personal_tab_book_selected,
        R.mipmap.personal_tab_learn_selected,
        R.mipmap.personal_tab_me_selected
    )

    /** 标题 */
    private val titles = mutableListOf("听课", "读书", "我学", "个人")

    // Each value is both a page index in fragmentList and a tab index in the nav bar.
    companion object {
        const val TAB_PACK = 0
        const val TAB_BOOK = 1
        const val TAB_MY_STUDY = 2
        const val TAB_MINE = 3
    }

    private val packFragment by lazy { PersonalMainPackContainerFragment() }
    private val bookFragment by lazy { PersonalMainBookContainerFragment() }
    private val myStudyFragment by lazy { StudyFragment() }
    private val mineFragment by lazy { PersonalMineFragment() }
    // The order must match the icons, the titles and the TAB_ constants. Building this list at
    // construction time creates all four lazy fragments right away.
    private val fragmentList =
        arrayListOf<Fragment>(packFragment, bookFragment, myStudyFragment, mineFragment)

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_main
    }

    override fun initListener() {

    }

    override fun loadData() {
    }

    // Play-bar status changes go straight to startAnimation, and tip results update the badges.
    override fun observe() {
        mainVM.playBarStatus.observe(this) {
            startAnimation(it)
        }
        mainVM.tipResult.observe(this) {
            // The badge update is posted to the nav view, so it runs from the view's message queue
            // rather than inside the observer call.
            nav.post {
                // A count takes priority over the learn flag. For example, messageNumber 3 with
                // hasLearnMessage true shows the number 3. Zero with the flag shows a plain dot.
                // Zero without the flag clears both.
                if (it.messageNumber > 0) {
                    nav.setMsgNumber(2, it.messageNumber)
                } else if (it.hasLearnMessage) {
                    nav.setMsg(2, true)
                } else {
                    nav.setMsgNumber(2, 0)
                    nav.setMsg(2, false)
                }
                nav.setMsg(3, it.hasMessages)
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
        nav.setTabItems(selectIcons, normalIcons, titles)
        // Each tap sends one event name, picked by tab index. Any index above 2 counts as the
        // profile tab.
        nav.setTabSelectListener {
            SkStaticsUtil.trackEvent(
                when (it) {
                    0 -> "tap_home_course"
                    1 -> "tap_home_book"
                    2 -> {
                        "tap_home_learn".apply {
                            myStudyFragment.showGuide()
                        }
                    }
                    else -> "tap_home_profile"
                }
            )
            mainVM.getTipInfo()
            vpHome.setCurrentItem(it, false)
        }
    }

    private fun initViewPager() {
        // With the offscreen limit equal to the page count, all four pages stay alive. Swiping is
        // turned off, so only setCurrentItem changes pages.
        vpHome.initFragment(this, fragmentList)
            .setOffscreenPageLimit(fragmentList.size)
        vpHome.setUserInputEnabled(false)
        // Keeps the nav highlight in step when the page changes from code, for example through
        // switchTab.
        vpHome.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                nav.selectTab(position)
            }
        })
    }

    override fun switchTab(position: Int) {
        vpHome.setCurrentItem(position, false)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent gives null, and a missing extra gives -1. Values that match none of the
        // three branches leave the current tab in place.
        val haveBuyGoto = intent?.getIntExtra("haveBuygoto", -1)
        when {
            haveBuyGoto == Constants.BUY_BOOK_GOTO -> {
                switchTab(TAB_BOOK)
            }
            haveBuyGoto == Constants.BUY_COURSE_GOTO -> {
                switchTab(TAB_PACK)
            }
            haveBuyGoto == Constants.BUY_STUDY_GOTO -> {
                switchTab(TAB_MY_STUDY)
            }
        }
    }

    // The VIP dialog check runs before the dismissal is recorded.
    override fun adDialogDismissCallback() {
        showVipDialog()
        mainVM.adDialogDismiss = true
    }

    private fun showVipDialog() {
        // The flag is cleared once the dialog is shown, so one request shows it once.
        if (mainVM.vipDialogShow) {
            val vipDialog = VIPDialog()
            vipDialog.show(supportFragmentManager, VIPDialog::class.java.name)
            mainVM.vipDialogShow = false
        }
    }

    override val rootView: View
        get() = root
}
