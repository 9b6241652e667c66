// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener),
// which Maven Central does not serve. Written from the project's callers.
package com.scwang.smartrefresh.layout.listener;

/** Both listeners in one. */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
