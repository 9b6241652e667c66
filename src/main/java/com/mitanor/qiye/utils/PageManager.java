/*
 * Supports paged lists on screens that use a LoadingTip, a BaseQuickAdapter and a
 * SmartRefreshLayout. handleLoading sets the tip's state from each page's result. showFooter adds
 * a "no more data" footer and switches load-more on or off depending on whether the page came back
 * with a full PAGE_SIZE items.
 */
package com.mitanor.qiye.utils;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.shukeui.view.LoadingTip;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class PageManager {
    /** 分页大小 */
    public static final int PAGE_SIZE = 30;

    /**
     * Returns false only when the tip exists, the list is null or empty and currentPage is 1,
     * after showing the empty state. Every other case returns true, and an empty later page just
     * clears the footers while the loaded rows stay shown.
     */
    public static boolean handleLoading(BaseQuickAdapter adapter, LoadingTip mLoadingTip, int currentPage, List dataList) {
        if(mLoadingTip != null) {   //界面第一次请求网络时的页面提示
            if (dataList == null || dataList.size() == 0) {
                // Footers are removed on any empty result so that an old "no more data" footer
                // does not remain.
                if (adapter != null) adapter.removeAllFooterView();
                if (currentPage == 1) {
                    mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
                    return false;
                }
            } else {
                mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
            }
        }
        return true;
    }

    public static void showFooter(List dataList, BaseQuickAdapter mAdapter, SmartRefreshLayout mSmartRefreshLayout) {
        if(mAdapter == null){
            return;
        }
        // Clearing first keeps at most one footer, however often this is called.
        mAdapter.removeAllFooterView();
        // dataList must not be null. With 12 items the footer is added and load-more is turned
        // off; with 30 items load-more is turned on.
        if (dataList.size() < PAGE_SIZE) {
            View footerView = UIUtils.inflate(R.layout.brivario_ui_footer_tv);
            TextView tvFooter = footerView.findViewById(R.id.tvFooter);
            tvFooter.setText("没有更多数据");
            mAdapter.addFooterView(footerView);
            if (mSmartRefreshLayout != null) {
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
        } else if (mSmartRefreshLayout != null){
            mSmartRefreshLayout.setEnableLoadMore(true);
        }
    }
}
