/*
 * Pack module shown as a vertical list of pack items. It keeps the base setData and only supplies
 * a LinearLayoutManager with a Decorate(0, 24) decoration and a PersonalPackItemLinearAdapter.
 */
package com.mitanor.qiye.personal.moduleitem.recycler.pack

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.qiye.personal.adapter.PersonalPackItemLinearAdapter
import com.mitanor.qiye.personal.moduleitem.bean.pack.Pack
import com.mitanor.shukeui.view.Decorate

class PackLinearModuleItemView<T> : PackRecyclerModuleItemView<T>() {
    override fun getLayoutManager(rv: RecyclerView?): RecyclerView.LayoutManager? {
        // Clearing first means a holder bound again gets this single decoration instead of one
        // more per bind.
        super.getLayoutManager(rv)
        rv?.addItemDecoration(
            Decorate(
                0, 24
            )
        )
        return LinearLayoutManager(rv?.context)
    }

    override fun getAdapter(): BaseQuickAdapter<Pack<T>, BaseViewHolder> {
        return PersonalPackItemLinearAdapter()
    }
}
