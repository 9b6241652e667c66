/*
 * Base for pack modules laid out in module_view_linear_v rather than a RecyclerView. setView keeps
 * the holder, and setData fills only the SubTitleView header, leaving the body to subclasses that
 * call super.setData first.
 */
package com.mitanor.qiye.personal.moduleitem.recycler.pack.grid

import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.qiye.R
import com.mitanor.qiye.personal.moduleitem.ModuleItemView
import com.mitanor.qiye.personal.moduleitem.bean.pack.PackModuleValue
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.SubTitleView

abstract class AbsPackGridView<T, D: PackModuleValue<T>> : ModuleItemView<T, D>() {
    var helper: BaseViewHolder? = null

     override fun setView(helper: BaseViewHolder) {
        this.helper = helper
    }

     /**
      * Does nothing until setView has stored a holder. The see-all subtitle shows, and taps reach
      * onTitleClick, only when showAllFlag equals 1; otherwise the subtitle is empty.
      */
     override fun setData(data: D) {
        helper?.getView<SubTitleView>(R.id.stv)?.apply {
            setTitleDes(data.moduleName)
            setSubTitleDes(
                if (data.showAllFlag != null && 1 == data.showAllFlag) {
                    "查看全部"
                } else {
                    ""
                }
            )
        }?.clickNoRepeat {
            if (data.showAllFlag != null && 1 == data.showAllFlag) {
                onTitleClick?.invoke(data)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.module_view_linear_v
    }
}
