/*
 * Loads paged gold-coin income records via ApiService and passes the caller only the list taken
 * from the GoldIncomeBean response. Failures arrive as an error code and message.
 */
package com.mitanor.qiye.repository;

import android.content.Context;

import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.GoldCoinIncomeListBean;
import com.mitanor.shukehttp.bean.GoldIncomeBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

import java.util.List;

/**
 * Describe: 金币收入 Repository
 */
public class GoldInComeRepository {

    /**
     * Context used for the ApiService request.
     */
    private Context mContext;

    public GoldInComeRepository(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * page and pageSize are passed straight through, and this method does no range checking.
     */
    public void getGoldIncomeList(int page, int pageSize, final HttpCallListener<List<GoldCoinIncomeListBean>> listener) {
        ApiService.getGoldIncomes(mContext, page, pageSize, new BaseHttpCallback<GoldIncomeBean>() {
            @Override
            public void onSuccess(GoldIncomeBean bean) {
                if (listener != null) {
                    // Unwraps the income list so callers never handle the wrapper bean.
                    listener.onHttpCallSuccess(bean.getGoldCoinIncomeList());
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (listener != null) {
                    listener.onHttpCallFailed(errCode, errMsg);
                }
            }
        });
    }

}
