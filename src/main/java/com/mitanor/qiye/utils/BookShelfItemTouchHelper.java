package com.mitanor.qiye.utils;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The type Book shelf item touch helper.
 * ItemTouchHelper 拖拽移动、 滑动删除
 */
public class BookShelfItemTouchHelper extends ItemTouchHelper.Callback {


    /**
     * The constant DELETE_TYPE.
     */
    public static final int DELETE_TYPE = 0;

    /**
     * The constant MOVE_TYPE.
     */
    public static final int MOVE_TYPE = 1;

    private IItemTouchHelperAdapter mAdapter;

    /**
     * The interface Item touch helper adapter.
     */
    public interface IItemTouchHelperAdapter {
        /**
         * On item move.
         *
         * @param srcPosition the src position
         * @param targetPosition the target position
         */
        void onItemMove(int srcPosition, int targetPosition);

    }

    /**
     * The interface On start drag listener.
     */
    public interface OnStartDragListener {
        /**
         * On start drag.
         *
         * @param holder the holder
         */
        void onStartDrag(RecyclerView.ViewHolder holder);

        /**
         * On item change.
         *
         * @param position the position
         */
        void onItemChange(int position);
    }

    /**
     * Instantiates a new Book shelf item touch helper.
     *
     * @param adapter the adapter
     */
    public BookShelfItemTouchHelper(IItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * 长按是否可以拖拽
     *
     * @return boolean boolean
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // Long-press drag is off. Dragging must be started manually, for example through
        // OnStartDragListener.
        return false;
    }

    /**
     * 是否可以滑动删除
     *
     * @return boolean boolean
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swiping is disabled, so the LEFT swipe flag below never fires and onSwiped is never
        // called.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //上下拖拽 向左滑动
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.LEFT;
        return makeMovementFlags(dragFlags, swipeFlags);
    }


    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        // Returns true so ItemTouchHelper treats the move as done. The adapter must move its data
        // and notify the change itself.
        mAdapter.onItemMove(srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

}
