// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.listener.OnRefreshListener),
// which Maven Central does not serve. Written from the project's callers.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when a pull-down (or autoRefresh) starts a refresh. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
