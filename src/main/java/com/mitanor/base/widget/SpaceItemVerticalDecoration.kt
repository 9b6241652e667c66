/*
 * Sets each item's bottom offset so the items of a vertical RecyclerView are spaced apart, with no
 * gap after the last item.
 */
package com.mitanor.base.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical list spacing: [space] pixels below every item except the last one.
 */
class SpaceItemVerticalDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = state.itemCount
        // With 3 items, positions 0 and 1 get space and position 2 gets 0; a view with no adapter
        // position, such as one being removed, also gets 0.
        outRect.set(0, 0, 0, if (position != RecyclerView.NO_POSITION && position < count - 1) space else 0)
    }
}
