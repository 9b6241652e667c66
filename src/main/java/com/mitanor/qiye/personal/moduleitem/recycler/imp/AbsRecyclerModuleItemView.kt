/*
 * Base for module items whose body is a RecyclerView in module_view_recycle. setView stores the
 * holder for later binding, and getLayoutManager lets subclasses clear old decorations before they
 * add their own.
 */
package com.mitanor.qiye.personal.moduleitem.recycler.imp

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.qiye.R
import com.mitanor.qiye.personal.moduleitem.ModuleItemView
import com.mitanor.qiye.personal.moduleitem.bean.ModuleValue

abstract class AbsRecyclerModuleItemView<T, D: ModuleValue<T>> : ModuleItemView<T, D>() {
    var helper: BaseViewHolder? = null

     override fun setView(helper: BaseViewHolder) {
        this.helper = helper
    }

    open fun getLayoutManager(rv: RecyclerView?): RecyclerView.LayoutManager? {
        rv?.let {
            // Removes from the last index down to 0 so the remaining indexes stay valid; with
            // three decorations it removes 2, then 1, then 0.
            var decorationCount = it.itemDecorationCount - 1
            while (-1 < decorationCount) {
                it.removeItemDecorationAt(decorationCount--)
            }
        }
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.module_view_recycle
    }
}
