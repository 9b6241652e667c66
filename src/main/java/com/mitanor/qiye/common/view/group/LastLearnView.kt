/*
 * Shows a titled horizontal list of packs by binding a list of Pack items to an adapter inside the
 * recycler from the group_hrecyclerview child layout. Each setValue call sets the recycler's
 * layout manager, adapter and click listener again, then replaces the data. When an item is
 * tapped, its extra value is passed to the caller's callback.
 */
package com.mitanor.qiye.common.view.group

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager

import com.mitanor.qiye.R
import com.mitanor.qiye.personal.adapter.MainLastLearnAdapter
import com.mitanor.qiye.personal.moduleitem.bean.pack.Pack
import com.mitanor.shukeui.view.Decorate
import com.mitanor.shukeui.view.GroupTitleView
import com.mitanor.shukeui.view.HRecyclerView

class LastLearnView<T>:GroupTitleView {
    constructor(context: Context):this(context,null)
    constructor(context: Context, attrs: AttributeSet?):this(context, attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context,attrs,defStyleAttr)

    override val childLayoutId: Int get() {
        return R.layout.group_hrecyclerview
    }


   /**
    * One adapter instance is created on first use and kept across setValue calls, so later calls
    * swap its data rather than building a new adapter.
    */
   private val adapter:MainLastLearnAdapter<T> by lazy {
       MainLastLearnAdapter<T>()
   }



    fun setValue(uiList:List<Pack<T>>?,onItemClick: ((data:T) -> Unit)?=null){
        val rvView: HRecyclerView? = findV<HRecyclerView>(R.id.rv)
        // The spacing decoration is added only on the first setValue call.
        if (rvView?.itemDecorationCount == 0) rvView?.addItemDecoration(Decorate(0, 10))
        rvView?.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        rvView?.adapter = adapter

        // The listener reads the adapter's current data at the tapped position, and an item whose
        // extra is null produces no callback.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].apply {
                extra?.apply {
                    onItemClick?.invoke(this)
                }
            }
        }
        adapter.setNewData(uiList)
    }
}
