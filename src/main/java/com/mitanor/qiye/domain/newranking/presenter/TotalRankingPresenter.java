/*
 * Fetches one page of the total ranking with a fixed size of 30 and hands the result to
 * view.showData or the failure message to view.error. Both callbacks skip the call while view is
 * null.
 */
package com.mitanor.qiye.domain.newranking.presenter;

import android.app.Activity;

import com.mitanor.base.mvp.BasePresenter;
import com.mitanor.qiye.domain.newranking.RankingContract;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.TotalRankingInfo;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

public class TotalRankingPresenter extends BasePresenter<RankingContract.RankingView> implements RankingContract.RankingPresenter {
    public TotalRankingPresenter(RankingContract.RankingView view) {
        super(view);
    }

    @Override
    public void loadData(Activity activity, int type, int pageNumber) {
        // Unlike the month and week presenters, the page number comes before the size here, and
        // the presenter itself, not the activity, is the first argument.
        ApiService.getAllRanking(this, type, pageNumber, 30, new BaseHttpCallback<TotalRankingInfo>() {
            @Override
            public void onSuccess(TotalRankingInfo totalRankingInfo) {
                if (view != null) {
                    view.showData(totalRankingInfo);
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
