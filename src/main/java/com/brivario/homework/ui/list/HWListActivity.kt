/*
 * Hosts two list pages in a ViewPager2 and switches them only through the two tab texts, since
 * swiping is turned off. Page 0 is built with HW_TYPE_WAIT_PASS and page 1 with HW_TYPE_PASSED.
 * Each tab click sets both tabs' selected state and the matching page index, and a page-change
 * callback then reports which tab was shown. observe sets the initial tab state to match the
 * default page 0.
 */
package com.brivario.homework.ui.list

import android.os.Bundle

import androidx.viewpager2.widget.ViewPager2

import com.mitanor.base.statics.TaBrowse
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukeui.utils.initFragment
import com.mitanor.shukeui.utils.setNoRepeatClick
import com.brivario.homework.R
import com.brivario.homework.ui.list.HWListConstants.Companion.HW_TYPE_PASSED
import com.brivario.homework.ui.list.HWListConstants.Companion.HW_TYPE_WAIT_PASS
import kotlinx.android.synthetic.main.hw_activity_list.*

/**
 * 默认显示进行中的作业
 */
@TaBrowse("page_homework_list")
class HWListActivity : ThemeBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.hw_activity_list
    }

    override fun initView() {

        val fragmentList = arrayListOf<HWPassStatusFragment>().apply {
            //进行中的
            add(HWPassStatusFragment().apply {
                // The key string equals HWListConstants.HW_KEY_FRAGMENT; the order of adds fixes
                // the page indices that the tab handlers use.
                arguments = Bundle().apply { putInt("fragment_key", HW_TYPE_WAIT_PASS) }
            })
            //已通过
            add(HWPassStatusFragment().apply {
                arguments = Bundle().apply { putInt("fragment_key", HW_TYPE_PASSED) }
            })
        }
        vpFragment.initFragment(this, fragmentList)
        //禁止滑动切换
        vpFragment.isUserInputEnabled = false;
    }

    override fun initListener() {
        setNoRepeatClick(ivBack, tvWaitPass, tvPassed) {
            when(it.id){

                R.id.ivBack ->  finish()


                R.id.tvWaitPass ->{
                    tvWaitPass.isSelected=true
                    tvPassed.isSelected=false
                    vpFragment.currentItem=0
                }

                R.id.tvPassed ->{
                    tvWaitPass.isSelected=false
                    tvPassed.isSelected=true
                    vpFragment.currentItem=1
                }
            }
        }

        // Also fires for the programmatic switches made by the tab clicks; position 0 (the
        // wait-pass page) reports tap_homework_list_tab_failed and any other position reports the
        // pass event.
        vpFragment.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                SkStaticsUtil.trackEvent(if (position == 0) "tap_homework_list_tab_failed" else "tap_homework_list_tab_pass")
            }
        })
    }

    override fun loadData() {
    }

    override fun observe() {
        tvWaitPass.isSelected = true
        tvPassed.isSelected = false
    }

}
