/*
 * Contract for a view that shows one module value D whose items are T: subclasses give a layout
 * id, bind D, and set up the holder.
 */
package com.mitanor.qiye.personal.moduleitem

import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.qiye.personal.moduleitem.bean.ModuleValue

/**
 * 模块View
 */
abstract class ModuleItemView<T, D : ModuleValue<T>> {

    var onTitleClick: ((D) -> Unit)? = null

    var onItemClick: ((T) -> Unit)? = null

    /**
     * 布局id
     */
    abstract fun getLayoutId(): Int

    /**
     * 根据[D]设置数据
     */
    abstract fun setData(data: D)

    /**
     * 初始化View
     */
    abstract fun setView(helper: BaseViewHolder)
}
