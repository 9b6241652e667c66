/*
 * Adds no behaviour of its own: the constructor passes the context and the add-picture listener
 * straight to FeedBackGridImageAdapter, which does all the work.
 */
package com.mitanor.qiye.adapter;

import android.content.Context;

/**
 * Photo grid of the feedback sheet (BackBottomDialog): picked images plus a trailing add cell
 * while fewer than selectMax are chosen, a delete button per image and item clicks. It is the
 * feedback grid itself; the add-click interface and item-click listener are those of
 * {@link FeedBackGridImageAdapter}.
 */
public class GridImageAdapter extends FeedBackGridImageAdapter {

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        super(context, mOnAddPicClickListener);
    }
}
