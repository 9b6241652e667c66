/*
 * Binds pack module items in a list with several item types. Each view type maps to one module
 * view, whose layout is registered at construction, and convert hands the click callbacks, the
 * holder and the item to the view for that type.
 */
package com.mitanor.qiye.personal.main.pack

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.qiye.personal.moduleitem.ModuleItemView
import com.mitanor.qiye.personal.moduleitem.bean.pack.PackModuleValue
import com.mitanor.qiye.personal.moduleitem.recycler.pack.CampLinearModuleItemView
import com.mitanor.qiye.personal.moduleitem.recycler.pack.PackLinearModuleItemView
import com.mitanor.qiye.personal.moduleitem.recycler.pack.grid.Size2PackGridView

class PersonalMainPackAdapter<T>(list: List<PackModuleValue<T>>) :
    BaseMultiItemQuickAdapter<PackModuleValue<T>, BaseViewHolder>(list) {


    // item view type -> view that binds that module layout
    private val layoutMap = HashMap<Int, ModuleItemView<T, PackModuleValue<T>>>().also {
        it[0] = PackLinearModuleItemView()
        it[3] = Size2PackGridView()
        it[99] = CampLinearModuleItemView()
    }

    init {
        layoutMap.entries.forEach {
            addItemType(it.key, it.value.getLayoutId())
        }
    }

    var onItemClick: ((T) -> Unit)? = null
    var onTitleClick: ((PackModuleValue<T>) -> Unit)? = null


    override fun convert(helper: BaseViewHolder, item: PackModuleValue<T>) {
        // One view object per type serves every holder of that type, so each bind points it at the
        // current holder before setting data. Types other than 0, 3 and 99 have no entry and are
        // left unbound.
        layoutMap[helper.itemViewType]?.also {
            // The callbacks are copied on every bind, so a later assignment to onItemClick or
            // onTitleClick applies from the next bind on.
            it.onTitleClick = onTitleClick
            it.onItemClick = onItemClick
            it.setView(helper)
            it.setData(item)
        }
    }


}
