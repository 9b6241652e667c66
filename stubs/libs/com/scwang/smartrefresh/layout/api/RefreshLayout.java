// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout), which Maven
// Central does not serve. Written from the project's callers.
package com.scwang.smartrefresh.layout.api;

/** The refresh layout as its listeners see it. */
public interface RefreshLayout {
    /**
     * Declares only four methods; the library interface has many more.
     */
    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setEnableRefresh(boolean enabled);

    /** Closes the header after a refresh. */
    RefreshLayout finishRefresh();

    /** Closes the footer after a load more. */
    RefreshLayout finishLoadMore();
}
