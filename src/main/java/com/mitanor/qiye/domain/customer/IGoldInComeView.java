/*
 * Callbacks that GoldInComePresenter sends: page 1 results or errors, later-page results or
 * errors, and load-more end when a later page comes back short.
 */
package com.mitanor.qiye.domain.customer;

import com.mitanor.shukehttp.bean.GoldCoinIncomeListBean;

import java.util.List;

public interface IGoldInComeView {


    void onHttpDataSuccess(List<GoldCoinIncomeListBean> ncomeListBeanList);

    void onHttpDataMoreSuccess(List<GoldCoinIncomeListBean> ncomeListBeanList);

    void onHttpDataFailed(int errorCode,String msg);

    void onHttpDataMoreFailed(String msg);

    void onHttpDataLoadMoreEnd();
}
