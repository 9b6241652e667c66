/*
 * Fetches one page of the weekly ranking with a fixed size of 30 and forwards it to view.showData.
 * It also tells the hosting RankingActivity whether departments are enabled. Failures go to
 * view.error, and both callbacks do nothing while view is null.
 */
package com.mitanor.qiye.domain.newranking.presenter;

import android.app.Activity;

import com.mitanor.base.mvp.BasePresenter;
import com.mitanor.qiye.domain.newranking.RankingActivity;
import com.mitanor.qiye.domain.newranking.RankingContract;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.WeekRankingInfo;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

public class WeekRankingPresenter extends BasePresenter<RankingContract.RankingView> implements RankingContract.RankingPresenter {
    public WeekRankingPresenter(RankingContract.RankingView view) {
        super(view);
    }

    @Override
    public void loadData(Activity activity, int type, int pageNumber) {
        ApiService.getWeeklyRanking(this, type,30, pageNumber, new BaseHttpCallback<WeekRankingInfo>() {
            @Override
            public void onSuccess(WeekRankingInfo weekRankingInfo) {
                // The success path casts activity to RankingActivity to pass on the department
                // flag. loadData therefore needs that activity to be a RankingActivity, or the
                // cast throws ClassCastException.
                if (view != null) {
                    view.showData(weekRankingInfo);
                    ((RankingActivity) activity).enableDepartment(weekRankingInfo.getEnableDepartment());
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
