/*
 * Loads paged gold-coin spending records via ApiService and hands the caller only the consume list
 * inside the GoldConOutLayBean response. Failures arrive as an error code and message.
 */
package com.mitanor.qiye.repository;

import android.content.Context;

import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.GoldCoinConsumeListBean;
import com.mitanor.shukehttp.bean.GoldConOutLayBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

import java.util.List;

/**
 * Describe: 金币支出 Repository
 */
public class GoldOutLayRepository {

    /**
     * Context used for the ApiService request.
     */
    private Context mContext;

    public GoldOutLayRepository(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Both paging arguments go to ApiService unchanged, without range checks.
     */
    public void getGoldOutLays(int page, int pageSxize, final HttpCallListener<List<GoldCoinConsumeListBean>> listener) {
        ApiService.getGoldOutLays(mContext, page, pageSxize, new BaseHttpCallback<GoldConOutLayBean>() {
            @Override
            public void onSuccess(GoldConOutLayBean bean) {
                if (listener != null) {
                    // The wrapper bean is dropped, and only its consume list reaches the listener.
                    listener.onHttpCallSuccess(bean.getGoldCoinConsumeList());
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
