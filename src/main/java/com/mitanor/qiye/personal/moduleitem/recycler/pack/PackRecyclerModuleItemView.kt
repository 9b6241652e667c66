/*
 * Binds a PackModuleValue into the holder saved by setView. The SubTitleView gets the module name
 * and, only when showAllFlag is 1, a see-all subtitle and a working title click. The RecyclerView
 * gets the subclass's layout manager and a new adapter filled with uiList, so subclasses pick only
 * those two.
 */
package com.mitanor.qiye.personal.moduleitem.recycler.pack

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.qiye.R
import com.mitanor.qiye.personal.moduleitem.bean.pack.Pack
import com.mitanor.qiye.personal.moduleitem.bean.pack.PackModuleValue
import com.mitanor.qiye.personal.moduleitem.recycler.imp.AbsRecyclerModuleItemView
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.SubTitleView

abstract class PackRecyclerModuleItemView<T> : AbsRecyclerModuleItemView<T, PackModuleValue<T>>() {

    abstract fun getAdapter(): BaseQuickAdapter<Pack<T>, BaseViewHolder>

    override fun setData(data: PackModuleValue<T>) {
        val stv = helper?.getView<SubTitleView>(R.id.stv)?.apply {
            setTitleDes(data.moduleName)
            setSubTitleDes(
                if (data.showAllFlag != null && 1 == data.showAllFlag) {
                    "查看全部"
                } else {
                    ""
                }
            )
        }
        // The listener is set even when the flag is null or 0, but in that case taps do nothing.
        stv?.clickNoRepeat {
            if (data.showAllFlag != null && 1 == data.showAllFlag) {
                onTitleClick?.invoke(data)
            }
        }
        val rv = helper?.getView<RecyclerView>(R.id.rv)?.apply {
            // Calling getLayoutManager on each bind also drops the decorations left by the
            // previous bind.
            layoutManager = getLayoutManager(this)
        }
        val adapter: BaseQuickAdapter<Pack<T>, BaseViewHolder> = getAdapter()
        adapter.setNewData(data.uiList)
        // position indexes uiList directly, and a pack with a null extra triggers no onItemClick.
        adapter.setOnItemClickListener { adapter, view, position ->
            data.uiList?.get(position)?.extra?.let {
                onItemClick?.invoke(it)
            }
        }
        rv?.adapter = adapter
    }
}
