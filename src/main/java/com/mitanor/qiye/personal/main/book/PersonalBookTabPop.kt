/*
 * Shows book tags as a four-column grid in a popup and reports which one is tapped. Callers fill
 * it through tabList, mark the current tag through selectItem and get taps through tabSelector.
 * Each tap logs the tag, closes the popup and then calls tabSelector.
 */
package com.mitanor.qiye.personal.main.book

import android.content.Context
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.main.library.bean.BookTagBean
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.GridDecorate

class PersonalBookTabPop(val context: Context, width: Int, height: Int) : PopupWindow(width, height) {
    private val tagAdapter by lazy { PersonalTabAdapter() }
    /**
     * Receives the adapter position of the tapped tag. The click handler never moves the
     * highlight, so the caller must set selectItem if the highlight should follow the tap.
     */
    var tabSelector: ((index: Int) -> Unit)? = null

    init {
        animationStyle = R.style.pop_animation
        contentView = View.inflate(context, R.layout.pop_personal_book_tab, null)
        contentView.findViewById<View>(R.id.ivClose).clickNoRepeat {
            dismiss()
        }
        contentView.findViewById<View>(R.id.vBack).clickNoRepeat {
            dismiss()
        }
        contentView.findViewById<RecyclerView>(R.id.rvTab).also {
            it.layoutManager = GridLayoutManager(it.context, 4)
            it.addItemDecoration(GridDecorate(0, 10))
            it.adapter = tagAdapter
            tagAdapter.setOnItemClickListener { adapter, view, position ->
                val item = tagAdapter.getItem(position)
                // Tracking is skipped when getItem returns null, but the popup still closes and
                // the callback still runs.
                if (item != null) {
                    SkStaticsUtil.trackIdName("tap_book_category_block_item", item.tagId.toString(), item.tagTitle)
                }
                dismiss()
                tabSelector?.invoke(position)
            }
        }
    }

    var tabList: List<BookTagBean> = listOf()
        set(tabList) {
            // Replaces the grid's rows. Each row's highlight comes from that bean's hasSelect
            // flag.
            field = tabList
            tagAdapter.setNewData(tabList)
        }

    var selectItem: Int = 0
        set(position) {
            // The field keeps the value even when the adapter ignores it as out of range.
            field = position
            tagAdapter.selectItem(position)
        }
}
