/*
 * A grid layout manager whose overrides make the RecyclerView wrap its content and turn off
 * scrolling along the grid's orientation, leaving that scrolling to the parent.
 */
package com.mitanor.qiye.view.singleview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager for a grid inside a scrolling parent (e.g. the photo grid of the feedback
 * sheet): the RecyclerView measures to the height of all its rows and does not scroll by itself
 * in the grid's direction, so the parent does the scrolling.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Auto-measure lets a wrap_content RecyclerView measure itself by laying out its children.
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        // A vertical grid returns false here, so the parent scrolls its rows.
        return getOrientation() == HORIZONTAL && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        // The same rule on the other axis: a horizontal grid never scrolls horizontally by itself.
        return getOrientation() == VERTICAL && super.canScrollHorizontally();
    }
}
