/*
 * Shows the payment methods in a list, each with an icon, a title or balance text, and a selection
 * mark. Tapping a row clears every item's isSelect, marks that row and redraws the list. The
 * balance method (paymentType 3) cannot be chosen when no balance item covers selectBalance.
 * selectBalance is the shared state, and every bind reads it through isBalanceSufficient. Call
 * switchSelectBalance whenever the amount to pay changes. It moves the selection to paymentType 2
 * if balance was chosen but no longer covers the amount.
 */
package com.mitanor.qiye.common.pay.recharge.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mitanor.qiye.R
import com.mitanor.qiye.common.base.BasePageListAdapter
import com.mitanor.qiye.common.base.BasePageViewHolder
import com.mitanor.qiye.common.pay.bean.PayMethodBean
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.clickNoRepeat

class PayMethodAdapter(context: Context) : BasePageListAdapter<PayMethodBean>(context) {

    override fun onBindItem(holder: BasePageViewHolder, item: PayMethodBean) {
        itemClick(holder, item)
        holder.getView<ImageView>(R.id.ivIcon).setImageResource(item.icon)
        setBalance(holder, item)
        setSelect(holder, item)
    }


    private fun itemClick(holder: BasePageViewHolder, item: PayMethodBean) {
        val holderView = holder.getView<View>(R.id.root)
        holderView.clickNoRepeat {
            // The tap only acts while the holder's position is below the list size.
            if (currentList.size > holder.adapterPosition) {
                //余额数量不足 不可点击
                if (currentList[holder.adapterPosition].paymentType == 3 && !isBalanceSufficient()) {
                    return@clickNoRepeat
                }
                // Clearing every flag before setting one keeps a single row selected, and
                // notifyDataSetChanged rebinds all rows so setSelect redraws each mark.
                for (bean in currentList) {
                    bean.isSelect = false
                }
                currentList[holder.adapterPosition].isSelect = true
                notifyDataSetChanged()
            }
        }
    }


    private fun setBalance(holder: BasePageViewHolder, item: PayMethodBean) {
        if (item.paymentType == 3){
            holder.getView<TextView>(R.id.tvPayMethod).text="账户余额："
            // When the balance is too low, the displayed balance text gets a shortage suffix.
            holder.getView<TextView>(R.id.tvPayBalance).text = if (isBalanceSufficient()) item.balanceStr.toString() else "${item.balanceStr}（余额不足）"
        }else{
            holder.getView<TextView>(R.id.tvPayMethod).text=item.paymentTypeTitle
            holder.getView<TextView>(R.id.tvPayBalance).text=""
        }
        val vSpace = holder.getView<View>(R.id.vSpace)
        // The empty handler gives vSpace its own click listener, and vSpace is shown only on a
        // balance row that cannot cover the amount.
        vSpace.clickNoRepeat {

        }

        vSpace.visibility = if (item.paymentType == 3 && !isBalanceSufficient()) View.VISIBLE else View.GONE
    }


    private fun setSelect(holder: BasePageViewHolder, item: PayMethodBean) {
        val ivSelect = holder.getView<ImageView>(R.id.ivSelect)
        if (AppInfoUtil.isQiYeVersion()) {
            ivSelect.setBackgroundResource(R.drawable.selector_personal_pay)
        } else {
            ivSelect.setBackgroundResource(R.drawable.selector_personal_pay)
        }
        ivSelect.isSelected = item.isSelect

        // A balance row that cannot cover the amount hides its selection mark, matching the click
        // block in itemClick.
        ivSelect.visibility = if (item.paymentType == 3 && !isBalanceSufficient()) View.GONE else View.VISIBLE
    }

    private var selectBalance = 0L
    /**
     * For example, with balance 500, a new amount of 800 and balance selected, the selection
     * switches to paymentType 2. Otherwise only a redraw happens.
     */
    fun switchSelectBalance(selectBalance: Long) {
        this.selectBalance = selectBalance
        if (!isBalanceSufficient() && getSelectType() == 3) {
            setDefault()
        } else {
            notifyDataSetChanged()
        }
    }

    /**
     * Returns the paymentType of the first selected item: -1 if that type is null, and 0 if
     * nothing is selected.
     */
    private fun getSelectType(): Int {
        currentList.forEach {
            if (it.isSelect) return it.paymentType ?: -1
        }
        return 0
    }


    /**
     * Every item with paymentType 2 becomes selected and all others are cleared.
     */
    private fun setDefault() {
        currentList.forEach {
            it.isSelect = it.paymentType == 2
        }
        notifyDataSetChanged()
    }


    /**
     * Returns false when the list has no paymentType 3 item. Because selectBalance starts at 0, a
     * balance item with a balance of 0 or more passes until an amount is set.
     */
    private fun isBalanceSufficient(): Boolean {
        return currentList.any {
            it.paymentType == 3 && it.balance >= selectBalance
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.item_pay_method
    }
}
