/*
 * Fetches one page of the weekly ranking for a given type. It relays the WeekRankingInfo result,
 * or the error code and message, to a listener.
 */
package com.mitanor.qiye.repository;

import android.app.Activity;

import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.WeekRankingInfo;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

/**
 * Describe:排行 Repository
 */
public class RankingRepository {

    /**
     * Activity kept by the constructor. The request itself passes the repository instance to
     * ApiService.
     */
    private Activity activity;

    public RankingRepository(Activity activity) {
        this.activity = activity;
    }

    /**
     * type, page and pageSize pass through unchanged, with no validation.
     */
    public void getWeeklyRanking(int type, int page, int pageSize, final HttpCallListener<WeekRankingInfo> listener) {
        ApiService.getWeeklyRanking(RankingRepository.this, type, page, pageSize, new BaseHttpCallback<WeekRankingInfo>() {
            @Override
            public void onSuccess(WeekRankingInfo info) {
                if (listener != null)
                    listener.onHttpCallSuccess(info);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (listener != null)
                    listener.onHttpCallFailed(errCode, errMsg);
            }
        });
    }

}
