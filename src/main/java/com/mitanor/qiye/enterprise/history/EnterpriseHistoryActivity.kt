/*
 * Shows four history pages in a ViewPager with a clickable text view per page, and keeps the
 * selected text view and the pager position in step both ways. A click on a text view moves the
 * pager to index 0 to 3, and the page-change listener then marks only the matching text view
 * selected. The manage button flips a flag in EnterpriseHistoryVM, and observe() relabels the
 * button whenever that LiveData changes. The fragment order given to the pager fixes which index
 * each text view and each branch of onPageSelected refers to.
 */
package com.mitanor.qiye.enterprise.history

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.history.book.EnterpriseHistoryBookFragment
import com.mitanor.qiye.enterprise.history.channel.EnterpriseHistoryChannelFragment
import com.mitanor.qiye.enterprise.history.classroom.EnterpriseHistoryCrFragment
import com.mitanor.qiye.enterprise.history.pack.EnterpriseHistoryPackFragment
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.elevation
import com.mitanor.shukeui.utils.initFragment
import kotlinx.android.synthetic.main.activity_enterprise_history.*

class EnterpriseHistoryActivity : ThemeBaseActivity() {
    // Assigned in initViewModel(); the click listener and observe() read it, so they throw if they
    // run before that assignment.
    private lateinit var historyVM: EnterpriseHistoryVM
    override fun getLayoutId(): Int {
        return R.layout.activity_enterprise_history
    }

    override fun loadData() {

    }

    override fun initViewModel() {
        historyVM = getActivityViewModel(EnterpriseHistoryVM::class.java)
    }

    override fun initView() {
        // ViewPager does not call onPageSelected for the first page at start, so page 0's text
        // view is marked selected here.
        tvBook.isSelected = true
        tvBook.elevation(5f)
        tvPack.elevation(5f)
        tvClassroom.elevation(5f)
        tvChannel.elevation(5f)
        initFragment()
        vpBindTab()
    }

    override fun initListener() {
        ivBack.clickNoRepeat {
            finish()
        }
        tvManage.clickNoRepeat {
           // Only flips the flag; the button label follows through the observer in observe().
           historyVM.changeManage()
        }
        tvBook.clickNoRepeat {
            // These indexes must match the fragment order in initFragment(); onPageSelected then
            // updates which text view is selected.
            vpHistory.setCurrentItem(0)
        }
        tvPack.clickNoRepeat {
            vpHistory.setCurrentItem(1)
        }
        tvClassroom.clickNoRepeat {
            vpHistory.setCurrentItem(2)
        }
        tvChannel.clickNoRepeat {
            vpHistory.setCurrentItem(3)
        }
    }

    override fun observe() {
        historyVM.manageLiveData.observe(this){
            // true means manage mode is on, so the button offers to cancel; false or the initial
            // value shows the manage label.
            tvManage.text =  if(it) "取消" else "管理"
        }

    }

    private fun initFragment() {
        // List order fixes the page indexes: book 0, pack 1, Cr 2, channel 3, which the click
        // handlers and onPageSelected rely on.
        vpHistory.initFragment(supportFragmentManager, arrayListOf<Fragment>(
            EnterpriseHistoryBookFragment(),
            EnterpriseHistoryPackFragment(),
            EnterpriseHistoryCrFragment(),
            EnterpriseHistoryChannelFragment()
        ))
    }

    private fun vpBindTab() {
        vpHistory.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Clears every text view and selects just the one for the new page, e.g. swiping to
            // page 2 leaves only tvClassroom selected; a position outside 0 to 3 changes nothing.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        tvBook.isSelected = true
                        tvPack.isSelected = false
                        tvClassroom.isSelected = false
                        tvChannel.isSelected = false
                    }
                    1 -> {
                        tvBook.isSelected = false
                        tvPack.isSelected = true
                        tvClassroom.isSelected = false
                        tvChannel.isSelected = false
                    }
                    2 -> {
                        tvBook.isSelected = false
                        tvPack.isSelected = false
                        tvClassroom.isSelected = true
                        tvChannel.isSelected = false
                    }
                    3 -> {
                        tvBook.isSelected = false
                        tvPack.isSelected = false
                        tvClassroom.isSelected = false
                        tvChannel.isSelected = true
                    }
                }
            }
        })
    }
}
