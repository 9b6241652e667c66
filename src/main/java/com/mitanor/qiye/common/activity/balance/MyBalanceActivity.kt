/*
 * Shows the user's balance above a two-page pager of income and pay records. AccountInfoVm fills
 * accountInfo, and observe writes the cash, income and outlay totals into the header. onResume
 * refreshes both the account data and both fragments each time the screen comes back. The header
 * rows switch pages, and the withdraw button forwards the loaded account bean.
 */
package com.mitanor.qiye.common.activity.balance

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.qiye.R
import com.mitanor.qiye.common.activity.AccountInfoVm
import com.mitanor.qiye.common.activity.balance.income.IncomeMoneyFragment
import com.mitanor.qiye.common.activity.balance.pay.PayMoneyFragment
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.initFragment
import kotlinx.android.synthetic.main.activity_new_my_balance.*

class MyBalanceActivity : ThemeBaseActivity() {
    // Stays null until initViewModel runs; every use goes through ?. so calls made earlier do
    // nothing.
    private var vm: AccountInfoVm? = null
    override fun initViewModel() {
        super.initViewModel()
        vm = getActivityViewModel(AccountInfoVm::class.java)
    }

    override fun observe() {
        vm?.accountInfo?.observe(this) {
            // For example, a cashInventory of 12.5 shows as "12.5元", and the totals get a leading
            // + or - sign.
            tvMoney.text = "${it.customerAccount.cashInventory}元"
            tvIncome.text="+${it.customerAccount.incomeTotal}"
            tvPay.text="-${it.customerAccount.outlayTotal}"
        }
    }

    // List order fixes the page index: income is page 0 and pay is page 1, matching llIncome,
    // llOut and the underline checks.
    private val fragments: MutableList<BaseVmFragment> by lazy {
        mutableListOf(
            incomeFragment,
            payFragment
        )
    }
    // These single lazy instances are shared by the pager list and onResume, so loadData reaches
    // the fragments actually shown.
    private val incomeFragment: IncomeMoneyFragment by lazy { IncomeMoneyFragment() }
    private val payFragment: PayMoneyFragment by lazy { PayMoneyFragment() }

    override fun initView() {
        vp.initFragment(supportFragmentManager, fragments.toMutableList())
    }

    override fun initListener() {
        title_bar.setOnBackClick { finish() }
        llIncome.clickNoRepeat {
            vp.currentItem=0
        }
        llOut.clickNoRepeat {
            vp.currentItem=1
        }
        tvTixian.clickNoRepeat {
            // Does nothing until accountInfo holds a value.
            vm?.accountInfo?.value?.let {
                IntentUtil.go2Withdrawals(this,it)
            }
        }
        vp.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // position is the left page of the scroll, so dragging from page 0 to 1 keeps the
                // income line until page 1 settles.
                ivIncomeLine.visibility=if(position==0)View.VISIBLE else View.INVISIBLE
                ivPayLine.visibility=if(position==1)View.VISIBLE else View.INVISIBLE
            }

            override fun onPageSelected(position: Int) {
            }

        })
    }

    override fun onResume() {
        super.onResume()
        vm?.getAccountInfo()
        incomeFragment.loadData()
        payFragment.loadData()
    }

    override fun loadData() {
    }

    override fun getLayoutId(): Int = R.layout.activity_new_my_balance
}
