/*
 * Lays out home tabs as a centred horizontal row of equal-width ModuleView children. setItems
 * rebuilds the row with one child per tab, in list order, so child i always shows items[i].
 * setFeelCircleMsg relies on that match to find the view that gets the badge.
 */
package com.mitanor.qiye.enterprise.main.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.mitanor.base.utils.isListEmpty
import com.mitanor.qiye.enterprise.main.home.bean.HomeTabBean

class HModuleLayout(context: Context?, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private var items: List<HomeTabBean>? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setItems(items: List<HomeTabBean>) {
        this.items = items
        // Clearing first stops repeated calls from leaving old children ahead of the new ones,
        // which would also break the index match that setFeelCircleMsg relies on.
        removeAllViews()
        items.forEach {
            addItem(it)
        }
    }

    private fun addItem(item: HomeTabBean) {
        val itemView = ModuleView(context)
        itemView.setData(item)

        val layoutParams = getItemLayoutParams()
        addView(itemView, layoutParams)
    }

    private fun getItemLayoutParams(): LayoutParams {
        val layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        // Weight 1 with zero width splits the row evenly; for example, four tabs each take a
        // quarter of the width.
        layoutParams.weight = 1f
        layoutParams.width = 0
        layoutParams.height = LayoutParams.WRAP_CONTENT
        return layoutParams
    }

    /**
     * Only the first circle item (HomeTabBean.TYPE_FC) gets the badge.
     */
    fun setFeelCircleMsg(msg: Boolean) {
        // A null or empty list means no children exist yet, so the badge call does nothing.
        if (items.isListEmpty()) return
        items!!.forEachIndexed { index, homeTabBean ->
            if (homeTabBean.type == HomeTabBean.TYPE_FC) {
                val moduleView = getChildAt(index) as ModuleView
                moduleView.setMsg(msg)
                return
            }
        }
    }
}
