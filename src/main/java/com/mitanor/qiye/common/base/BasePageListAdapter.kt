/*
 * Drives a RecyclerView as a DiffUtil-backed list adapter that always shows one extra foot row
 * after the submitted items. Subclasses supply the item layout and the binding. Each item row gets
 * a repeat-guarded click that is passed to the stored item listener with the row's current
 * position. The foot row's LinearLayout is kept in a field so loadEndFoot can fill it with a
 * centred tip. A tip asked for before the foot holder exists waits in pendingTip and is applied
 * when onCreateViewHolder builds the foot.
 */
package com.mitanor.qiye.common.base

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.mitanor.base.utils.DensityUtil
import com.mitanor.qiye.R
import com.mitanor.qiye.common.base.BasePageViewHolder.Companion.DEFAULT_TYPE
import com.mitanor.qiye.common.base.BasePageViewHolder.Companion.FOOT_TYPE
import com.mitanor.qiye.common.getDefaultDiff
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.setHeightByPrams

/**
 * PageVm Adapter基类，自带FootView
 */
abstract class BasePageListAdapter<T>(
    private val context: Context,
    diff: DiffUtil.ItemCallback<T> = getDefaultDiff()
) :
    ListAdapter<T, BasePageViewHolder>(diff) {


    /**
     * Receives the adapter position and the clicked row view; while null, item clicks do nothing.
     */
    private var _onItemClickListener: ((Int, View) -> Unit)? = null

    private var _onItemChildClickListener: ((Int, View) -> Unit)? = null

    fun setOnItemClickListener(onItemClickListener: ((Int, View) -> Unit)? = null) {
        _onItemClickListener = onItemClickListener
    }

    fun setOnItemChildClickListener(onItemChildClickListener: ((Int, View) -> Unit)? = null) {
        _onItemChildClickListener = onItemChildClickListener
    }


    private var recyclerView: RecyclerView? = null

    /**
     * Keeps the RecyclerView reference and attaches this adapter to it, so this one call wires up
     * the list.
     */
    fun bindRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.adapter = this

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePageViewHolder {
        val holder: BasePageViewHolder
        // View types come from getItemViewType: positions below currentList.size are DEFAULT_TYPE,
        // and the one extra position is FOOT_TYPE.
        if (viewType == DEFAULT_TYPE) {
            val view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false)
            holder = BasePageViewHolder(view)
        } else {
            // The foot view is kept in a field so loadEndFoot and removeFoot can change it; a tip
            // asked for before the foot holder existed is applied here.
            footView =
                LayoutInflater.from(context).inflate(R.layout.rv_foot_layout, parent, false) as LinearLayout
            holder = BasePageViewHolder(footView, FOOT_TYPE)
            // Cleared before the call, because loadEndFoot now sees an initialized footView and
            // renders the tip instead of storing it again.
            pendingTip?.let {
                pendingTip = null
                loadEndFoot(it)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BasePageViewHolder, position: Int) {
        //有条目才设置点击事件
        if (holder.itemType == DEFAULT_TYPE) {
            //必须判断
            if (position < currentList.size) {
                holder.itemView.clickNoRepeat {
                    // Reads the position when the click happens, not the bound one, so rows
                    // shifted by later inserts or removals report their current index; NO_POSITION
                    // is ignored.
                    val pos = holder.adapterPosition
                    if (pos != RecyclerView.NO_POSITION) {
                        _onItemClickListener?.invoke(pos, holder.itemView)
                    }
                }
                onBindItem(holder, currentList[position])
            }
        } else {
            if (holder.itemView is ViewGroup) {
            }
        }

    }

    override fun getItemCount(): Int {
        // One more than the item count, for the foot row: 3 items give 4 rows, and an empty list
        // still shows the foot.
        return  currentList.size + 1
    }


    abstract fun onBindItem(holder: BasePageViewHolder, item: T)

    abstract fun getLayoutId(): Int

    override fun getItemViewType(position: Int): Int {
        // With 3 items, positions 0 to 2 are DEFAULT_TYPE and position 3 is FOOT_TYPE.
        return if (position < currentList.size) DEFAULT_TYPE else FOOT_TYPE
    }


    /**
     * Copies into a new ArrayList so ListAdapter always gets a fresh instance and runs a diff even
     * when the caller re-submits a list it mutated; null becomes an empty list.
     */
    override fun submitList(list: List<T>?) {
        list ?: run {
            super.submitList(ArrayList())
            return
        }
        val new = ArrayList<T>()
        new.addAll(list)
        super.submitList(new)
    }

    private fun removeFoot() {
        // Acts only when the foot has content, then shrinks the foot to a height of 1.
        if (footView.childCount > 0) {
            footView.removeAllViews()
            footView.setHeightByPrams(1)
        }
    }

    /**
     * 没有更多数据时
     */
    fun loadEndFoot(tip: String = "没有更多数据") {
        // Until the foot holder is created, the tip is stored in pendingTip; only the latest tip
        // is kept.
        if (!::footView.isInitialized) {
            pendingTip = tip
            return
        }
        // Clears any earlier tip first, so repeated calls don't stack text views.
        removeFoot()
        val view = TextView(context)
        view.gravity = Gravity.CENTER
        view.text = tip
        view.textSize = 14F
        // -1 is MATCH_PARENT for width and height, so the centred text fills the foot.
        footView.addView(view, ViewGroup.LayoutParams(-1, -1))
        // The foot gets a height of 60dp, converted to pixels by DensityUtil.
        footView.setHeightByPrams(DensityUtil.dip2px(60F))
    }


    /**
     * Assigned only when onCreateViewHolder builds the foot type; loadEndFoot checks isInitialized
     * before using it.
     */
    private lateinit var footView: LinearLayout

    private var pendingTip: String? = null


}
