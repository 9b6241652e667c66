/*
 * Shows a purchase prompt for a book or course built from a BuyBottomBean, and sends the user
 * either to membership purchase or to a single-item order. The companion get() packs the bean and
 * content id into the fragment arguments. initView then fills in the title, subtitle and prices
 * from the bean, and openMemberFlag decides which of two price panels is shown. Both panels share
 * one click handler that opens the order flow with a pay source derived from the bean's type. The
 * member button instead opens a routed key, and every path dismisses the dialog afterwards.
 */
package com.mitanor.qiye.common.pay.dialog

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.mitanor.base.mvvm.BaseDialogFragment
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.utils.AppUtils
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.bean.BuyBottomBean
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.setNoRepeatClick

class PayEnterDialog : BaseDialogFragment() {

    companion object {

        /**
         * @param bbv
         * 书单/课程(含小课)的 最底部支付View 类
         * @param contentId 书籍/课程id
         */
        fun get(
            bbv: BuyBottomBean?,
            contentId: Int?
        ): PayEnterDialog {
            val dialog = PayEnterDialog()
            val b = Bundle()
            // A null bean or id leaves its key out of the arguments, so the dialog still builds;
            // the keys match the names of the @CyParam fields below.
            bbv?.let {
                b.putSerializable("bbv", it)
            }
            contentId?.let {
                b.putInt("contentId", it)
            }
            dialog.arguments = b
            return dialog
        }
    }
    
    @CyParam
    private var bbv: BuyBottomBean? = null
    
    @CyParam
    private var contentId: Int = 0

    override val sizeVScale: Float get() {
        return 0f
    }

    override fun initView(view: View) {
        // When bbv is null nothing below is filled in, but the click handlers further down are
        // still attached.
        bbv?.let {
            // type 0 reads as a book, 1 as a course, and any other value falls back to the 书单
            // label.
            requireView().findViewById<TextView>(R.id.tvTitle).text = when (it.type) {
                0 -> "付费后解锁书籍"
                1 -> "付费后解锁课程"
                else -> "书单"
            }

            // OR-ing keeps the TextView's existing paint flags and only adds strike-through, so
            // the original price is drawn crossed out in both panels.
            requireView().findViewById<TextView>(R.id.tvOriginalPriceTwo).paintFlags =
                requireView().findViewById<TextView>(R.id.tvOriginalPriceTwo).paintFlags or
                        Paint.STRIKE_THRU_TEXT_FLAG
            requireView().findViewById<TextView>(R.id.tvOriginalPriceThird).paintFlags =
                requireView().findViewById<TextView>(R.id.tvOriginalPriceThird).paintFlags or
                        Paint.STRIKE_THRU_TEXT_FLAG
            // openMemberFlag 1 shows the membership button and the third panel; any other value
            // hides that button and shows the second panel instead, so only one price panel is
            // visible.
            when (it.openMemberFlag) {
                1 -> {
                    requireView().findViewById<Button>(R.id.btBuyOne).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvSubTitle).text =
                            "开通会员全场330+好书精读免费听,140+专享课程免费学；单独购买后可永久观看学习。"
                    requireView().findViewById<Button>(R.id.btBuyOne).text = it.openMemberLabel
                    requireView().findViewById<TextView>(R.id.tvPriceThird).text = it.rmbPrice
                    // The original price is shown only when rmbOriginPriceFlag is 1, though its
                    // text is set either way.
                    if (it.rmbOriginPriceFlag == 1) {
                        requireView().findViewById<TextView>(R.id.tvOriginalPriceThird).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.tvOriginalPriceThird).visibility =
                            View.GONE
                    }
                    requireView().findViewById<TextView>(R.id.tvOriginalPriceThird).text =
                        it.rmbOriginPrice
                    requireView().findViewById<FrameLayout>(R.id.flBuyTwo).visibility =
                        View.GONE
                    requireView().findViewById<FrameLayout>(R.id.flBuyThird).visibility =
                        View.VISIBLE
                }
                else -> {
                    requireView().findViewById<Button>(R.id.btBuyOne).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvSubTitle).text =
                            "单独购买此内容后可永久观看学习"
                    requireView().findViewById<TextView>(R.id.tvPriceTwo).text = it.rmbPrice
                    
                    if (it.rmbOriginPriceFlag == 1) {
                        requireView().findViewById<TextView>(R.id.tvOriginalPriceTwo).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.tvOriginalPriceTwo).visibility =
                            View.GONE
                    }
                    requireView().findViewById<TextView>(R.id.tvOriginalPriceTwo).text =
                        it.rmbOriginPrice
                    requireView().findViewById<FrameLayout>(R.id.flBuyTwo).visibility =
                        View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.flBuyThird).visibility =
                        View.GONE
                }
            }
        }

        // This button always routes to C_vip_buy, whatever bbv holds; it is visible only when
        // openMemberFlag is 1.
        requireView().findViewById<Button>(R.id.btBuyOne).clickNoRepeat {
            IntentUtil.routerKey(it.context, "C_vip_buy")
            dismissAllowingStateLoss()
        }

        // One handler serves both price panels, since only one of them is visible at a time.
        setNoRepeatClick(
            requireView().findViewById<FrameLayout>(R.id.flBuyTwo),
            requireView().findViewById<FrameLayout>(R.id.flBuyThird),
        ) {
            // With no bean the tap does nothing and the dialog stays open.
            bbv?.let {
                // For example, type 0 gives api_goods_content; type 1 gives api_community_pack
                // when AppUtils.isSheQunVersion() is true, otherwise api_client_pack.
                val paySource = when (it.type) {
                    0 -> "api_goods_content"
                    else -> if (AppUtils.isSheQunVersion()) "api_community_pack" else "api_client_pack"
                }
                IntentUtil.go2Order(requireContext(), contentId, paySource)
                // dismissAllowingStateLoss lets the dialog close even if the fragment state was
                // already saved while the order screen was opening.
                dismissAllowingStateLoss()
            }
        }
    }

    override val layoutId: Int get() {
        return R.layout.dialog_fragment_pay_enter
    }

}
