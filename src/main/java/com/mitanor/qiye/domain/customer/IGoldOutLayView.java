/*
 * Callbacks that GoldOutLayPresenter sends: page 1 results or errors, later-page results or
 * messages, and load-more end after a short later page.
 */
package com.mitanor.qiye.domain.customer;

import com.mitanor.shukehttp.bean.GoldCoinConsumeListBean;

import java.util.List;

public interface IGoldOutLayView {

    void onHttpDataSuccess(List<GoldCoinConsumeListBean> ncomeListBeanList);

    void onHttpDataMoreSuccess(List<GoldCoinConsumeListBean> ncomeListBeanList);

    void onHttpDataFailed(int errorCode,String msg);

    void onHttpDataMoreFailed(String msg);

    void onHttpDataLoadMoreEnd();
}
