/*
 * Base list adapter for collected items that adds a manage mode, in which each row shows a check
 * icon. The manage and select flags are stored on each CollectContentBean, so manage() and
 * allSelect() rewrite every item and then rebind the whole list. Tapping a row or its icon in
 * manage mode flips that item's flag and then runs the callback given to setNotifySelect, so the
 * host can read getSelectCount or getSelectIds. Outside manage mode, a row tap goes to the
 * subclass's intent(), and subclasses bind their own views in collectBindItem.
 */
package com.mitanor.qiye.enterprise.collect.base

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.collect.common.CollectContentBean
import com.mitanor.shukeui.utils.clickNoRepeat

abstract class EnterpriseBaseCollectAdapter(layoutId: Int) :
    BaseQuickAdapter<CollectContentBean, BaseViewHolder>(layoutId) {

    private var _notifySelect:(()->Unit)? = null

    init {
        setOnItemClickListener { _, view, i ->
            if (data.size > 0){
                // Only the first item is checked, because manage() gives every item the same flag.
                if (data[0].isManage) {
                    val viewById = view.findViewById<ImageView>(R.id.ivSelect)
                    setSelect(i, viewById)
                    _notifySelect?.invoke()
                }else{
                    intent(i)
                }
            }

        }
    }

    override fun convert(helper: BaseViewHolder, item: CollectContentBean) {

        val ivSelect = helper.getView<ImageView>(R.id.ivSelect)

        if (item.isSelect) {
            ivSelect.setImageResource(R.mipmap.gou_select)
        }else {
            ivSelect.setImageResource(R.mipmap.gou_unselect)
        }

        // The icon is shown only in manage mode.
        ivSelect.visibility = if (item.isManage) View.VISIBLE else View.GONE
        ivSelect.clickNoRepeat {
            // adapterPosition is read when the icon is clicked, so it gives the row's position at
            // that moment rather than at bind time.
            setSelect(helper.adapterPosition, ivSelect)
            _notifySelect?.invoke()
        }

        collectBindItem(helper,helper.adapterPosition)
    }

    abstract fun collectBindItem(
        holder: BaseViewHolder,
        position: Int
    )

    abstract fun intent( position: Int)

    fun setNotifySelect(notifySelect: () -> Unit) {
        this._notifySelect = notifySelect
    }

    fun manage(isManage: Boolean) {
        data.forEach {
            it.isManage = isManage
        }
        // A full rebind is needed because convert() sets the icon's visibility from each item's
        // flag.
        notifyDataSetChanged()
    }

    fun allSelect(isAllSelect: Boolean) {
        data.forEach {
            it.isSelect = isAllSelect
        }
        notifyDataSetChanged()
    }

    fun setSelect(position: Int, view: ImageView) {
        // Only the tapped icon is redrawn here, with no adapter notify.
        data[position].isSelect = !data[position].isSelect
        if (data[position].isSelect) {
            view.setImageResource(R.mipmap.gou_select)
        }else {
            view.setImageResource(R.mipmap.gou_unselect)
        }
    }

    fun getSelectCount(): Int {
        var count = 0
        data.forEach {
            if (it.isSelect) {
                count++
            }
        }
        return count
    }

    fun getSelectIds(): List<String> {
        val ids: MutableList<String> = ArrayList()
        data.forEach {
            if (it.isSelect) {
               // Types other than 1 to 3 add no id, and a null extra adds the string "null".
               when(it.contentType){
                   1 ->{
                       // 职位收藏
                       ids.add(it.extra?.favoriteId.toString())
                   }
                   2 ->{
                       // 课程专题
                       ids.add(it.extra?.packId.toString())
                   }
                   3 ->{
                       // 单曲
                       ids.add(it.extra?.clientCourseId.toString())
                   }
               }
            }
        }
        return ids
    }
}
