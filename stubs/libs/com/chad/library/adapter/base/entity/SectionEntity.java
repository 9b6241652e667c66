// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.SectionEntity),
// which Maven Central does not serve in this package layout. Written from the project's callers.
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

/**
 * A row of a {@link com.chad.library.adapter.base.BaseSectionQuickAdapter}: either a section header
 * (isHeader, header) or a content row holding t.
 */
public abstract class SectionEntity<T> implements Serializable {
    public boolean isHeader;
    public T t;
    public String header;

    /** A header row with the given title. */
    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    /** A content row. */
    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
