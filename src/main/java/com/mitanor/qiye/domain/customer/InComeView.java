/*
 * View callbacks for a paged income list: first-page and later-page results or failures, plus a
 * load-more end signal.
 */
package com.mitanor.qiye.domain.customer;

import com.mitanor.shukehttp.bean.IncomeListBean;

import java.util.List;

public interface InComeView {


    void onHttpDataSuccess(List<IncomeListBean> incomeListBeanList);

    void onHttpDataMoreSuccess(List<IncomeListBean> incomeListBeanList);

    void onHttpDataFailed(int errorCode,String msg);

    void onHttpDataMoreFailed(String msg);

    void onHttpDataLoadMoreEnd();
}
