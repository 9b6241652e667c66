/*
 * Callbacks a ranking list view receives: first-page data, an appended page, a load-more failure,
 * the end of paging, and a first-load failure with its code.
 */
package com.mitanor.qiye.domain.ranking;

import com.mitanor.shukehttp.bean.WeekRankingBean;

import java.util.List;

public interface RankingListView {
    void onHttpDataSuccess(List<WeekRankingBean> data);

    void onHttpDataMoreSuccess(List<WeekRankingBean> data);

    void onHttpDataMoreFailed(String desc);

    void onHttpDataLoadMoreEnd();

    void onHttpDataFailed(int code,String desc);
}
