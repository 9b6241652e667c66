// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.MultiItemEntity),
// which Maven Central does not serve in this package layout. Written from the project's callers.
package com.chad.library.adapter.base.entity;

/**
 * An item of a {@link com.chad.library.adapter.base.BaseMultiItemQuickAdapter}: its item type picks
 * the layout registered with {@code addItemType(type, layoutResId)}.
 */
public interface MultiItemEntity {
    int getItemType();
}
