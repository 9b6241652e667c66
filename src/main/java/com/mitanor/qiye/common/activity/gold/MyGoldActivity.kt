/*
 * Shows the user's gold coin balance and its income and outlay totals, above a two-page pager of
 * income and pay fragments. Tabs or swipes switch between the pages. The header texts come from
 * account info observed on AccountInfoVm. Every resume re-requests that info and calls loadData on
 * both fragments.
 */
package com.mitanor.qiye.common.activity.gold

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.statics.TaBrowse
import com.mitanor.qiye.R
import com.mitanor.qiye.common.activity.AccountInfoVm
import com.mitanor.qiye.common.activity.gold.income.IncomeGoldFragment
import com.mitanor.qiye.common.activity.gold.pay.PayGoldFragment
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.initFragment
import kotlinx.android.synthetic.main.activity_my_gold.*

@TaBrowse("page_user_goldcoin")
class MyGoldActivity : ThemeBaseActivity() {
    private var vm: AccountInfoVm? = null
    private val incomeFragment by lazy { IncomeGoldFragment() }
    private val payFragment by lazy { PayGoldFragment() }
    // The list order fixes the pager indices: 0 is income and 1 is pay. The tab clicks and
    // underline logic depend on these indices.
    private val fragments by lazy { mutableListOf<BaseVmFragment>(incomeFragment, payFragment) }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_gold
    }

    override fun initViewModel() {
        super.initViewModel()
        vm = getActivityViewModel(AccountInfoVm::class.java)
    }

    override fun observe() {
        // This relies on initViewModel having assigned vm first. If vm is still null, nothing is
        // observed.
        vm?.accountInfo?.observe(this) {
            tvGold.text = it.customerAccount.goldCoinInventoryLong.toString()
            tvIncome.text = "+${it.customerAccount.goldCoinIncomeTotalLong}"
            tvPay.text = "-${it.customerAccount.goldCoinOutlayTotalLong}"
        }
    }

    override fun initView() {
        vp.initFragment(supportFragmentManager, fragments.toMutableList())
    }

    override fun initListener() {
        ivBack.clickNoRepeat {
            finish()
        }
        llIncome.clickNoRepeat {
            vp.currentItem = 0
        }
        llPay.clickNoRepeat {
            vp.currentItem = 1
        }
        btRecharge.clickNoRepeat {
            IntentUtil.go2Recharge(this)
        }
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // The underline follows the page at the scroll's left edge. While dragging from
                // page 0 toward page 1, the income line stays visible until position becomes 1.
                ivIncomeLine.visibility =
                    if (position == 0) View.VISIBLE else View.INVISIBLE
                ivPayLine.visibility =
                    if (position == 1) View.VISIBLE else View.INVISIBLE
            }

        })
    }

    override fun loadData() {
    }

    // Reloading here refreshes the balance and both pages whenever the screen returns to the
    // foreground, such as after the recharge screen.
    override fun onResume() {
        super.onResume()
        vm?.getAccountInfo()
        incomeFragment.loadData()
        payFragment.loadData()
    }


}
