/*
 * Fetches one page of the monthly ranking for the presenter's view. loadData passes the activity,
 * the ranking type, a fixed page size of 30 and the page number to ApiService.monthRankingList.
 * The result goes to view.showData and a failure message to view.error, and each callback skips
 * the call while view is null.
 */
package com.mitanor.qiye.domain.newranking.presenter;

import android.app.Activity;

import com.mitanor.base.mvp.BasePresenter;
import com.mitanor.qiye.domain.newranking.RankingContract;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.WeekRankingInfo;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

public class MonthRankingPresenter extends BasePresenter<RankingContract.RankingView> implements RankingContract.RankingPresenter {
    public MonthRankingPresenter(RankingContract.RankingView view) {
        super(view);
    }

    @Override
    public void loadData(Activity activity, int type, int pageNumber) {
        // The page size 30 comes before the page number here, the order monthRankingList takes.
        ApiService.monthRankingList(activity, type,30, pageNumber, new BaseHttpCallback<WeekRankingInfo>() {
            @Override
            public void onSuccess(WeekRankingInfo weekRankingInfo) {
                if (view != null) {
                    view.showData(weekRankingInfo);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (view != null) {
                    view.error(message);
                }
            }
        });
    }
}
