/*
 * Drives a history list whose rows can switch into a manage mode for picking items. The isManage
 * and isSelect flags on each bean hold the shared state. manage() and allSelect() set those flags
 * on every item and redraw the list. Row and checkmark taps flip one item's flag, then call the
 * optional select listener. selectCount and selectIds read the flags back. Subclasses bind each
 * row's own content and decide what opening an item does.
 */
package com.mitanor.qiye.enterprise.history.base

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.history.common.HistoryContentBean
import com.mitanor.shukeui.utils.clickNoRepeat

abstract class EnterpriseBaseHistoryAdapter(layoutId: Int) :
    BaseQuickAdapter<HistoryContentBean, BaseViewHolder>(layoutId) {
    private var notifySelectListener: (() -> Unit)? = null

    init {
        // In manage mode a click toggles the selection, otherwise it opens the item
        setOnItemClickListener { _, view, position ->
            if (data.size > 0) {
                // Only the first item's flag is checked, which works because manage() sets the
                // same flag on every item.
                if (data[0].isManage) {
                    val view = view.findViewById<ImageView>(R.id.ivSelect)
                    setSelect(position, view)
                    notifySelectListener?.invoke()
                } else {
                    intent(position)
                }
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: HistoryContentBean) {
        val imageView = helper.getView<ImageView>(R.id.ivSelect)
        if (item.isSelect)
            imageView.setImageResource(R.mipmap.gou_select)
        else
            imageView.setImageResource(R.mipmap.gou_unselect)
        // Outside manage mode the checkmark is hidden, so only manage mode lets it be tapped.
        imageView.visibility = if (item.isManage) View.VISIBLE else View.GONE
        imageView.clickNoRepeat {
            // The holder's current position is read at tap time, not captured when binding, so
            // recycled rows still flip the item they now show.
            setSelect(helper.adapterPosition, imageView)
            notifySelectListener?.invoke()
        }
        historyBindItem(helper, item)
    }

    abstract fun historyBindItem(holder: BaseViewHolder, item: HistoryContentBean)
    fun setNotifySelect(notifySelect: (() -> Unit)?) {
        notifySelectListener = notifySelect
    }

    abstract fun intent(position: Int)
    fun manage(isManage: Boolean) {
        data.forEach {
            it.isManage = isManage
        }
        notifyDataSetChanged()
    }

    fun allSelect(isAllSelect: Boolean) {
        data.forEach {
            it.isSelect = isAllSelect
        }
        notifyDataSetChanged()
    }

    /**
     * Only the given ImageView is redrawn, with no adapter notify, so the rest of the list is not
     * rebound.
     */
    fun setSelect(position: Int, view: ImageView) {
        val historyContentBean = data[position]
        historyContentBean.isSelect = !historyContentBean.isSelect
        if (historyContentBean.isSelect)
            view.setImageResource(R.mipmap.gou_select)
        else
            view.setImageResource(R.mipmap.gou_unselect)
    }

    val selectCount: Int get() {
        var count = 0
        data.forEach {
            if (it.isSelect)
                count++
        }
        return count
    }

    /**
     * Builds the list from the selected items' recordId values, in the same order as the data.
     */
    val selectIds: List<String> get() {
        val list = mutableListOf<String>()
        data.forEach {
            if (it.isSelect)
                list.add(
                    it.extra?.recordId.toString()
                )
        }
        return list
    }
}
