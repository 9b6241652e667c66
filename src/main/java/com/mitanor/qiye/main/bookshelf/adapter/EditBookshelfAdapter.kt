/*
 * Shows the bookshelf in edit mode, where each row can be deleted or dragged to a new place.
 * convert wires a delete button, which removes the row's bean from the adapter data and records
 * its content_id in deleteIdList. It also wires a drag handle whose touch-down asks the listener
 * given to setDragListener to start dragging that holder. onItemMove, reached through
 * IItemTouchHelperAdapter during a drag, swaps the two beans in data and notifies the move.
 */
package com.mitanor.qiye.main.bookshelf.adapter

import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.utils.DateUtil
import com.mitanor.qiye.R
import com.mitanor.qiye.utils.BookShelfItemTouchHelper.IItemTouchHelperAdapter
import com.mitanor.qiye.utils.BookShelfItemTouchHelper.OnStartDragListener
import com.mitanor.shukebase.db.MusicBean
import java.util.Collections

class EditBookshelfAdapter(@LayoutRes layoutResId: Int) :
    BaseQuickAdapter<MusicBean, BaseViewHolder>(layoutResId),
    IItemTouchHelperAdapter {

    private var dragListener: OnStartDragListener? = null
    // 要删除的书籍id
    private val deleteIdList = mutableListOf<String>()

    fun setDragListener(dragListener: OnStartDragListener) {
        this.dragListener = dragListener
    }

    override fun convert(helper: BaseViewHolder, item: MusicBean?) {
        val ivDelete = helper.getView<ImageView>(R.id.ivDelete)
        val ivDrag = helper.getView<ImageView>(R.id.ivDrag)
        val ivAnim = helper.getView<ImageView>(R.id.ivAnim)
        val tvTitle = helper.getView<TextView>(com.mitanor.base.R.id.tvTitle)
        val tvProgress = helper.getView<TextView>(com.brivario.search.R.id.tvProgress)

        // Re-enabled on every bind because a recycled holder may carry a button that an earlier
        // delete tap disabled.
        ivDelete.isEnabled = true
        tvTitle.text = item?.contentTitle
        // 听书时间 | 书籍作者
        val txt = java.lang.String.format("%s", DateUtil.getPatchedTimeStr(item?.audioDuration) + " | " + item?.author_name
        )
        tvProgress.text = txt
        ivDelete.setOnClickListener {
            // Disabling the clicked view at once keeps further taps on it from calling deleteItem
            // again.
            it.isEnabled = false
            // adapterPosition is read at tap time, not bind time, so it follows moves and removals
            // made since the row was bound; a detached holder gives -1, which deleteItem's range
            // check skips.
            deleteItem(helper.adapterPosition)
        }
        ivDrag.setOnTouchListener { v, event ->
            if (event != null) if (event.action == MotionEvent.ACTION_DOWN) {
                if (dragListener != null) dragListener!!.onStartDrag(helper)
            }
            // Returning true consumes every touch on the handle, not only ACTION_DOWN.
            true
        }


    }

    /**
     * 删除item
     *
     * @param position
     */
    private fun deleteItem(position: Int) {
        notifyItemRemoved(position)
        // Positions outside 0 until data.size are ignored, and the removed bean's content_id must
        // be non-null or the !! throws.
        if (position >= 0 && position < data.size)
            deleteIdList.add(data.removeAt(position).content_id!!)
    }

    /**
     * 拖拽后的position交换
     *
     * @param fromPosition
     * @param toPosition
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // For example, moving from 2 to 3 swaps data[2] and data[3]; data and the move
        // notification change together, so the rows shown stay in the same order as the list.
        Collections.swap(data, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }
}
