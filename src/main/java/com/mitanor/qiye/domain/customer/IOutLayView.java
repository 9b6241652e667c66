/*
 * View callbacks for a paged outlay list: first-page and later-page results or failures, plus a
 * load-more end signal.
 */
package com.mitanor.qiye.domain.customer;

import com.mitanor.shukehttp.bean.OutlayListBean;

import java.util.List;

public interface IOutLayView {

    void onHttpDataSuccess(List<OutlayListBean> incomeListBeanList);

    void onHttpDataMoreSuccess(List<OutlayListBean> incomeListBeanList);

    void onHttpDataFailed(int errorCode,String msg);

    void onHttpDataMoreFailed(String msg);

    void onHttpDataLoadMoreEnd();
}
