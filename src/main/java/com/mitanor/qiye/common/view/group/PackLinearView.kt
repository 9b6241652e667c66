/*
 * Shows a titled vertical list of packs in the recycler from the group_hrecyclerview child layout,
 * through an adapter created once and reused. Each setValue call sets the layout manager, adapter
 * and click listener, then replaces the adapter's data. When an item is tapped, its extra value
 * goes to the caller's callback.
 */
package com.mitanor.qiye.common.view.group

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager

import com.mitanor.qiye.R
import com.mitanor.qiye.personal.adapter.PersonalPackItemLinearAdapter
import com.mitanor.qiye.personal.moduleitem.bean.pack.Pack
import com.mitanor.shukeui.view.Decorate
import com.mitanor.shukeui.view.GroupTitleView
import com.mitanor.shukeui.view.HRecyclerView

class PackLinearView<T> : GroupTitleView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override val childLayoutId: Int get() {
        return R.layout.group_hrecyclerview
    }


    private val adapter: PersonalPackItemLinearAdapter<T> by lazy {
        PersonalPackItemLinearAdapter<T>()
    }


    fun setValue(uiList: List<Pack<T>>?, onItemClick: ((data: T) -> Unit)? = null) {
        val rvView: HRecyclerView? = findV<HRecyclerView>(R.id.rv)
        // The spacing decoration is added only on the first setValue call.
        if (rvView?.itemDecorationCount == 0) rvView?.addItemDecoration(Decorate(0, 24))
        // A LinearLayoutManager given only a context lays items out vertically, unlike the
        // horizontal list in LastLearnView.
        rvView?.layoutManager = LinearLayoutManager(context)
        rvView?.adapter = adapter

        // The listener looks the item up in the uiList given to this call, not in the adapter's
        // data, and a null list or a null extra gives no callback.
        adapter.setOnItemClickListener { adapter, view, position ->
            uiList?.get(position)?.extra?.apply {
                onItemClick?.invoke(this)
            }
        }
        adapter.setNewData(uiList)
    }

}
