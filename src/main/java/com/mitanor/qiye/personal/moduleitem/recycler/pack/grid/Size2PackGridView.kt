/*
 * Lays a pack module out in rows of two. After the base class fills the header, setData clears
 * flContent, cuts uiList into chunks of spanCount and adds one PackItemSize2View per chunk,
 * passing on this view's onItemClick.
 */
package com.mitanor.qiye.personal.moduleitem.recycler.pack.grid

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.BaseApplication
import com.mitanor.qiye.R
import com.mitanor.qiye.personal.moduleitem.bean.pack.Pack
import com.mitanor.qiye.personal.moduleitem.bean.pack.PackModuleValue
import android.widget.LinearLayout

/**
 * Desc：从左到右，从上到下排列
 * 一组两个
 */
class Size2PackGridView<T> : AbsPackGridView<T, PackModuleValue<T>>() {
    private val spanCount = 2

    override fun setData(data: PackModuleValue<T>) {
        super.setData(data)
        val uiList = data.uiList

        val flContent =
            helper?.getView<LinearLayout>(R.id.flContent)?.apply {
                //LinearLayout样式分割线
                dividerDrawable =
                    ContextCompat.getDrawable(BaseApplication.getApp(), R.drawable.brivario_ui_divider_24_transparent)
            }
        // Clearing first stops rows from an earlier bind from piling up when the holder is reused.
        flContent?.removeAllViews()
        uiList?.let { ui ->
            val vSize = if (ui.size % spanCount == 0) ui.size / spanCount else ui.size / spanCount + 1
            for (index in 0 until vSize) {
                val start = index * spanCount
                // Only the last row may be short, so it runs to ui.size; earlier rows take exactly
                // spanCount items.
                val list: List<Pack<T>> = if (index == vSize - 1) {
                    ui.subList(start, ui.size)
                } else {
                    ui.subList(start, start + spanCount)
                }
                // Rows are built only when the holder's item view gives a context.
                helper?.itemView?.context?.let { ctx ->
                    val itemView = PackItemSize2View<T>(ctx).apply {
                        setValue(list)
                        onItemClick = this@Size2PackGridView.onItemClick
                    }
                    flContent?.addView(itemView)
                }
            }
        }
    }
}
