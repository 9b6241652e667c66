// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.constant.RefreshState), which
// Maven Central does not serve. Written from the project's callers.
package com.scwang.smartrefresh.layout.constant;

/** State of a SmartRefreshLayout. isOpening: the header (refreshing) or footer (loading) is held open. */
public enum RefreshState {
    /**
     * The library enum also has states such as RefreshFinish and LoadFinish.
     */
    None(false),
    PullDownToRefresh(false),
    ReleaseToRefresh(false),
    Refreshing(true),
    PullUpToLoad(false),
    ReleaseToLoad(false),
    Loading(true);

    public final boolean isOpening;

    RefreshState(boolean isOpening) {
        this.isOpening = isOpening;
    }
}
