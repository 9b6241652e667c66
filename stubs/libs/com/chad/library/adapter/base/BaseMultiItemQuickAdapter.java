// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseMultiItemQuickAdapter),
// which Maven Central does not serve in this package layout. Written from the project's callers.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Adapter whose rows take their layout from the item's type: each type is registered with
 * {@link #addItemType(int, int)}.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    /** Rows whose item reports this type are inflated from this layout. */
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    int getDefItemViewType(int dataPosition) {
        T item = mData.get(dataPosition);
        // A null item gives type 0 here; the library gives its own reserved default type instead.
        return item == null ? 0 : item.getItemType();
    }

    @Override
    int getLayoutIdForType(int viewType) {
        int index = layouts.indexOfKey(viewType);
        // The library does not throw here: it passes an invalid layout id on and fails only when
        // inflating it.
        if (index < 0) {
            throw new IllegalStateException(getClass().getName()
                    + ": no layout registered with addItemType for item type " + viewType);
        }
        return layouts.valueAt(index);
    }
}
