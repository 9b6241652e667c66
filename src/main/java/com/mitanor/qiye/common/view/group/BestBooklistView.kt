/*
 * Titled group view that shows Book items in a horizontal list inside the group_hrecyclerview
 * child layout. Each setValue call finds the HRecyclerView, sets it up, attaches the same lazily
 * built adapter, replaces the click listener and swaps in the new list. A tap passes the tapped
 * book's extra payload to the caller.
 */
package com.mitanor.qiye.common.view.group

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitanor.qiye.R
import com.mitanor.qiye.personal.adapter.BooklistItemAdapter
import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.shukeui.view.Decorate
import com.mitanor.shukeui.view.GroupTitleView
import com.mitanor.shukeui.view.HRecyclerView

class BestBooklistView<T> : GroupTitleView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override val childLayoutId get() = R.layout.group_hrecyclerview


    /**
     * Built on first use and kept for the view's lifetime, so every setValue call updates the same
     * adapter instance.
     */
    private val adapter by lazy { BooklistItemAdapter<T>() }

    fun setValue(
        uiList: List<Book<T>>?,
        onItemClick: ((T) -> Unit)? = null
    ) {
        findV<HRecyclerView>(R.id.mHRecyclerView)?.apply {
            // The spacing decoration is added only on the first setValue call.
            if (itemDecorationCount == 0) addItemDecoration(Decorate(0, 10))
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = this@BestBooklistView.adapter
        }

        // Each call replaces the previous listener, so only the latest onItemClick fires; the item
        // is looked up in the adapter's current data, and items with a null extra are ignored.
        adapter.setOnItemClickListener { adapter, view, position ->
            val dataObj = adapter.data[position] as Book<T>
            if (dataObj.extra != null) {
                onItemClick?.invoke(dataObj.extra!!)
            }
        }

        adapter.setNewData(uiList)
    }

}
