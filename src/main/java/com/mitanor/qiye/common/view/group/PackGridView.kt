/*
 * Lays out packs as a grid of rows inside the linear layout from the group_linearlayout child
 * layout. setValue clears the layout and splits the list into chunks of spanCount items. It adds
 * one PackItemSize2View per chunk and hands it that chunk and the click callback. A null or empty
 * list leaves the layout empty.
 */
package com.mitanor.qiye.common.view.group

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.mitanor.base.BaseApplication
import com.mitanor.qiye.R
import com.mitanor.qiye.personal.moduleitem.bean.pack.Pack
import com.mitanor.qiye.personal.moduleitem.recycler.pack.grid.PackItemSize2View
import com.mitanor.shukeui.view.GroupTitleView

class PackGridView:GroupTitleView {
    constructor(context: Context):this(context,null)
    constructor(context: Context, attrs: AttributeSet?):this(context, attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context,attrs,defStyleAttr)

    override val childLayoutId: Int get() {
        return R.layout.group_linearlayout
    }
    private var spanCount = 2
    fun <T>  setValue(uiList:List<Pack<T>>?, onItemClick: ((data:T) -> Unit)?=null){
        val linearLayout = findV<LinearLayout>(R.id.ll)?.apply {
            dividerDrawable = ContextCompat.getDrawable(BaseApplication.app, R.drawable.brivario_ui_divider_24_transparent)
            removeAllViews()
        }
        if (uiList!=null){
            // The row count is the ceiling of size over spanCount, so 5 packs with spanCount 2
            // give 3 rows.
            val num = if (uiList.size % spanCount==0) uiList.size/spanCount else uiList.size/spanCount+1
            for (i in 0 until num){
                // Only the last row may be short, taking whatever remains; for 5 packs the rows
                // cover indexes 0–1, 2–3 and 4.
                val items = if (i==num-1) uiList.subList(i*spanCount,uiList.size) else uiList.subList(i*spanCount,i*spanCount+spanCount)
                // Rows are built only for a span of 2, and any other spanCount adds nothing to the
                // layout.
                if (spanCount==2){
                    val itemView = PackItemSize2View<T>(context)
                    itemView.setValue(items)
                    itemView.onItemClick = onItemClick
                    linearLayout?.addView(itemView)
                }


            }
        }

    }
}
