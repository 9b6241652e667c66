/*
 * Lists recharge goods, showing each title and price text and keeping a single selection. A tap
 * clears all flags, selects the tapped item, redraws the list, then passes that item to the
 * callback registered with setOnSelected. getSelectPrice reads the amount of whichever item is
 * selected.
 */
package com.mitanor.qiye.common.pay.recharge.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.mitanor.qiye.R
import com.mitanor.qiye.common.base.BasePageListAdapter
import com.mitanor.qiye.common.base.BasePageViewHolder
import com.mitanor.qiye.common.pay.recharge.bean.CoinsGoodsBean
import com.mitanor.shukeui.utils.clickNoRepeat

class PriceAdapter(context: Context) : BasePageListAdapter<CoinsGoodsBean>(context) {

    override fun onBindItem(holder: BasePageViewHolder, item: CoinsGoodsBean) {
        val clGoldRoot = holder.getView<View>(R.id.clGoldRoot)
        clGoldRoot.isSelected = item.isSelect
        clGoldRoot.clickNoRepeat {
            setSelectItem(holder.adapterPosition)
        }
        holder.getView<TextView>(R.id.tv_goods_name).text = item.title.toString()
        holder.getView<TextView>(R.id.tv_price).text = item.amountStr
    }


    //选中
    private fun setSelectItem(pos: Int) {
        currentList.forEach { it.isSelect = false }
        currentList[pos].isSelect = true
        notifyDataSetChanged()
        // The callback runs after the redraw and is skipped when no listener is set.
        _onSelected?.invoke(currentList[pos])
    }


    override fun getLayoutId(): Int {
        return R.layout.item_gold
    }

    private var _onSelected: ((item: CoinsGoodsBean) -> Unit)? = null

    fun setOnSelected(onSelected: ((item: CoinsGoodsBean) -> Unit)?) {
        _onSelected = onSelected
    }

    /**
     * Returns the first selected item's amount, or 0 when that amount is null or no item is
     * selected.
     */
    fun getSelectPrice(): Long {
        currentList.forEach {
            if (it.isSelect)  return it.amount?:0
        }
        return 0
    }


}
