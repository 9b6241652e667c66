// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseSectionQuickAdapter),
// which Maven Central does not serve in this package layout. Written from the project's callers.
package com.chad.library.adapter.base;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/**
 * Adapter of section rows: items whose isHeader is set are inflated from the section head layout
 * and bound by {@link #convertHead}, the others from the item layout and bound by convert. In a grid
 * a section head takes the whole row.
 */
public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private static final int SECTION_HEADER_VIEW = 0x10000444;

    private final int mSectionHeadResId;

    public BaseSectionQuickAdapter(@LayoutRes int layoutResId, @LayoutRes int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.mSectionHeadResId = sectionHeadResId;
    }

    /** Binds a section head row. */
    protected abstract void convertHead(K helper, T item);

    @Override
    int getDefItemViewType(int dataPosition) {
        T item = mData.get(dataPosition);
        // A null item counts as a content row in this stub; the library reads isHeader from the
        // item directly, so a null item throws there.
        return item != null && item.isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    int getLayoutIdForType(int viewType) {
        return viewType == SECTION_HEADER_VIEW ? mSectionHeadResId : super.getLayoutIdForType(viewType);
    }

    @Override
    boolean isFullSpanType(int viewType) {
        return viewType == SECTION_HEADER_VIEW || super.isFullSpanType(viewType);
    }

    @Override
    void bindItem(K holder, T item, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            convertHead(holder, item);
        } else {
            convert(holder, item);
        }
    }
}
