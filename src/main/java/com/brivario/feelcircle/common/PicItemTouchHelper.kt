/*
 * Drag callback for the picture grid of the publish screen. On each move it reads the current list
 * from the listener, refuses moves that fall outside the list or touch the add tile, and reports
 * an accepted move as a chain of single steps through onItemMoved. The listener's list must match
 * the adapter's order, since positions are checked against it.
 */
package com.brivario.feelcircle.common

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 发布页图片拖拽排序
 * Drags are started by the screens themselves (startDrag on a long press of a picture), so the
 * helper's own long-press drag and swiping are off. The "add" tile (picType 2) neither moves nor
 * takes a picture's place.
 */
class PicItemTouchHelper(private val moveListener: IMoveListener?) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // A grid: a picture can go in all four directions.
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Without a listener no move is accepted, so the drag shows but nothing is reordered.
        val listener = moveListener ?: return false
        val list = listener.getLocalMediaList()
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        // adapterPosition is -1 while a layout is pending, so the range check turns that case into
        // a refused move instead of an index error.
        if (from !in list.indices || to !in list.indices || from == to) return false
        if (list[from].picType == 2 || list[to].picType == 2) return false
        // Moving a row up or down in the grid skips several cells; swapping neighbour by neighbour
        // keeps the order of the pictures in between.
        if (from < to) {
            // For example, a move from 1 to 4 calls onItemMoved(1,2), (2,3) and (3,4), so the
            // picture ends at 4 and the pictures that were at 2 to 4 each move back by one.
            for (i in from until to) listener.onItemMoved(i, i + 1)
        } else {
            for (i in from downTo to + 1) listener.onItemMoved(i, i - 1)
        }
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // The dragged picture is dimmed until it is dropped.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder?.itemView?.alpha = 0.7f
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.alpha = 1f
    }
}
