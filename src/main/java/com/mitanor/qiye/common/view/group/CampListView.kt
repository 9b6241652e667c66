/*
 * Titled group view that lists Pack items vertically with PersonalCampItemLinearAdapter inside the
 * group_hrecyclerview child layout. setValue sets up the recycler, attaches the single lazily
 * built adapter, installs a click listener and loads the list. A tap passes the pack's extra
 * payload to the caller.
 */
package com.mitanor.qiye.common.view.group

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitanor.qiye.R
import com.mitanor.qiye.personal.adapter.PersonalCampItemLinearAdapter
import com.mitanor.qiye.personal.moduleitem.bean.pack.Pack
import com.mitanor.shukeui.view.Decorate
import com.mitanor.shukeui.view.GroupTitleView
import com.mitanor.shukeui.view.HRecyclerView

class CampListView<T> : GroupTitleView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override val childLayoutId get() = R.layout.group_hrecyclerview

    private val adapter by lazy { PersonalCampItemLinearAdapter<T>() }

    fun setValue(
        uiList: List<Pack<T>>?,
        onItemClick: ((T) -> Unit)? = null
    ) {
        findV<HRecyclerView>(R.id.mHRecyclerView)?.apply {
            // The spacing decoration is added only on the first setValue call.
            if (itemDecorationCount == 0) addItemDecoration(Decorate(0, 10))
            // LinearLayoutManager with only a context lays items out vertically.
            layoutManager = LinearLayoutManager(context)
            adapter = this@CampListView.adapter
        }

        // Each setValue call replaces this listener, so the uiList it captures is the same list
        // handed to setNewData below.
        adapter.setOnItemClickListener { adapter, view, position ->
            val dataObj = uiList?.get(position)
            dataObj?.extra?.let { onItemClick?.invoke(it) }
        }

        adapter.setNewData(uiList)
    }

}
