/*
 * Shows a member purchase dialog for one product and lets the user pick one of four payment
 * options: tvWechat, tvAli, account balance or gold coins. initView reads the membership state,
 * coin count and cash balance from PrefUtils, then decides which options are shown and which one
 * starts selected. initListener keeps the options mutually exclusive through their selected flags.
 * toPay turns the selected view into a numeric pay code for PayVM.payForMember, and observe hides
 * the loading dialog once PayVM posts to payResult.
 */
package com.mitanor.qiye.ui.mvvm

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.mitanor.base.mvvm.BaseVmDialogFragment
import com.mitanor.base.utils.PrefUtils
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.bean.ProductsResult
import com.mitanor.qiye.utils.AppUtils
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.BrivaRioDialogUtils
import java.math.BigDecimal

class PayDialogFragment : BaseVmDialogFragment() {
    /**
     * Created on first access, which happens in observe or toPay.
     */
    private val vm: PayVM by lazy {
        getActivityViewModel(PayVM::class.java)
    }

    /**
     * May stay null, and every read has a fallback: an empty title, a zero paymentAmount and a
     * zero coinAmount, which makes enoughGoldPay false.
     */
    @CyParam
    private var yearProduct: ProductsResult.ProductsBean? = null

    override fun getLayoutId() = R.layout.fragment_dialog_pay

    override fun initView() {
        // 会员情况
        requireView().findViewById<TextView>(R.id.tvMemberStatus).text = when {
            AppUtils.isCVipMember() -> {
                "到期时间" + PrefUtils.getString("expiredTime")
            }
            AppUtils.isPastVip() -> {
                "体验用户"
            }
            else -> {
                "已过期"
            }
        }
        // 商品标题
        requireView().findViewById<TextView>(R.id.tvTitle).text = yearProduct?.productTitle ?: ""

        val coinStr = PrefUtils.getString("goldCoin")
        // toInt throws NumberFormatException if the stored goldCoin string is empty or not an
        // integer, so PrefUtils must hold a numeric value before the dialog opens.
        val coin = coinStr.toInt()
        // When the coins cover coinAmount, the gold row starts selected, its selector icon shows
        // and the recharge link is hidden; otherwise the count is marked as insufficient and
        // tvGoldRecharge is shown instead.
        if (enoughGoldPay()) {
            requireView().findViewById<TextView>(R.id.tvGoldNumber).text = "$coin"
            requireView().findViewById<LinearLayout>(R.id.llGold).isSelected = true
            requireView().findViewById<TextView>(R.id.tvGoldRecharge).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.tvGoldSelector).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llGold).isSelected = false
            requireView().findViewById<TextView>(R.id.tvGoldNumber).text = "$coin（不足支付）"
            requireView().findViewById<TextView>(R.id.tvGoldRecharge).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.tvGoldSelector).visibility = View.GONE
        }

        // 余额支付
        val balance = PrefUtils.getString("cashInventory").toDouble()

        if (balance < BigDecimal(yearProduct?.paymentAmount ?: 0L).movePointLeft(2).toDouble()) {
            // This runs after the gold block, so when the balance is short it makes tvWechat the
            // default and clears any gold preselection made above, even when the coins were
            // enough.
            requireView().findViewById<LinearLayout>(R.id.llBalance).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvWechat).isSelected = true
            requireView().findViewById<TextView>(R.id.tvAli).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.llBalance).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.llGold).isSelected = false
        } else {
            requireView().findViewById<LinearLayout>(R.id.llBalance).visibility = View.VISIBLE
            // Prints the raw Double, so a balance of 20.5 shows as ¥20.5, not as a two-decimal
            // amount.
            requireView().findViewById<TextView>(R.id.tvBalance).text = "¥$balance"
        }

        // 获取支付金额
        requireView().findViewById<TextView>(R.id.tvPay).text =
            "立即支付（¥${yearProduct?.paymentAmountStr}/金币${yearProduct?.coinAmount}）"
    }

    /**
     * 判断是否能用金币支付
     */
    private fun enoughGoldPay(): Boolean {
        val coinStr = PrefUtils.getString("goldCoin")
        val coin = coinStr.toInt()
        // A non-zero coinAmount is required, so a null product or a product with no coin price
        // never enables gold. For example, 300 coins against a coinAmount of 300 gives true, and
        // against 0 gives false.
        return coin >= (yearProduct?.coinAmount ?: 0) && (yearProduct?.coinAmount ?: 0) != 0
    }

    override fun observe() {
        // Only hides the loading dialog that toPay showed; toPay has already dismissed this dialog
        // by then. The observer is bound to this fragment's lifecycle.
        vm.payResult.observe(this, Observer {
            BrivaRioDialogUtils.dismiss()
        })

    }


    override fun initListener() {

        // The four option handlers together keep at most one of tvWechat, tvAli, llBalance and
        // llGold selected, and toPay relies on that.
        requireView().findViewById<TextView>(R.id.tvWechat).clickNoRepeat {
            requireView().findViewById<TextView>(R.id.tvWechat).isSelected = true
            requireView().findViewById<TextView>(R.id.tvAli).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.llBalance).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.llGold).isSelected = false
        }
        requireView().findViewById<TextView>(R.id.tvAli).clickNoRepeat {
            requireView().findViewById<TextView>(R.id.tvWechat).isSelected = false
            requireView().findViewById<TextView>(R.id.tvAli).isSelected = true
            requireView().findViewById<LinearLayout>(R.id.llBalance).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.llGold).isSelected = false
        }
        requireView().findViewById<LinearLayout>(R.id.llBalance).clickNoRepeat {
            requireView().findViewById<TextView>(R.id.tvWechat).isSelected = false
            requireView().findViewById<TextView>(R.id.tvAli).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.llBalance).isSelected = true
            requireView().findViewById<LinearLayout>(R.id.llGold).isSelected = false
        }
        // A tap is ignored unless enoughGoldPay holds, so gold can never become selected when the
        // coins are short.
        requireView().findViewById<LinearLayout>(R.id.llGold).clickNoRepeat {
            if (enoughGoldPay()) {
                requireView().findViewById<TextView>(R.id.tvWechat).isSelected = false
                requireView().findViewById<TextView>(R.id.tvAli).isSelected = false
                requireView().findViewById<LinearLayout>(R.id.llBalance).isSelected = false
                requireView().findViewById<LinearLayout>(R.id.llGold).isSelected = true
            }
        }
        // Closes this dialog before opening the recharge screen.
        requireView().findViewById<TextView>(R.id.tvGoldRecharge).clickNoRepeat {
            dismiss()
            IntentUtil.go2Recharge(requireContext())
        }
        requireView().findViewById<ImageView>(R.id.ivClose).clickNoRepeat {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvPay).clickNoRepeat {
            toPay()
        }
    }

    private fun toPay() {
        // Options are checked in this order and the first selected one is sent: tvWechat as 2,
        // tvAli as 1, gold as 5 and balance as 3. These codes must match the cases in
        // PayVM.payForMember.
        if (requireView().findViewById<TextView>(R.id.tvWechat).isSelected) {
            BrivaRioDialogUtils.showLoading(activity)
            vm.payForMember(2)
        } else if (requireView().findViewById<TextView>(R.id.tvAli).isSelected) {
            BrivaRioDialogUtils.showLoading(activity)
            vm.payForMember(1)
        } else if (requireView().findViewById<LinearLayout>(R.id.llGold).isSelected) {
            BrivaRioDialogUtils.showLoading(activity)
            vm.payForMember(5)
        } else if (requireView().findViewById<LinearLayout>(R.id.llBalance).isSelected) {
            BrivaRioDialogUtils.showLoading(activity)
            vm.payForMember(3)
        }
        // Dismisses in every case, including when no option is selected and nothing was sent.
        dismiss()
    }

    override fun loadData() {
    }


}
