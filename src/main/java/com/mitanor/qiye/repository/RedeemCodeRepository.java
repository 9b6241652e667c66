/*
 * Handles redeem codes: validating a code and fetching redemption records. Both calls go through
 * ApiService with the stored Context and report through an HttpCallListener. Validation failures
 * are also shown as a toast before the listener is told.
 */
package com.mitanor.qiye.repository;

import android.content.Context;

import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.RedeemCodeInfoBean;
import com.mitanor.shukehttp.bean.RedeemRecords;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

public class RedeemCodeRepository {
    /**
     * Context used for both ApiService requests.
     */
    private Context mContext;

    public RedeemCodeRepository(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * path and pathLocal are forwarded to ApiService as given, and the listener receives the full
     * RedeemCodeInfoBean.
     */
    public void redeemcodeValidateCode(String path, String pathLocal, final HttpCallListener<RedeemCodeInfoBean> listener) {
        ApiService.redeemCodeValidateCode(mContext, path, pathLocal, new BaseHttpCallback<RedeemCodeInfoBean>() {
            @Override
            public void onSuccess(RedeemCodeInfoBean bean) {
                listener.onHttpCallSuccess(bean);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // The toast appears even when listener is null. If a caller also displays errMsg,
                // the same message will be shown twice.
                UIUtils.showToast(errMsg);
                if (listener != null) {
                    listener.onHttpCallFailed(errCode, errMsg);
                }
            }
        });
    }

    public void redeemcodeRecord(final HttpCallListener<RedeemRecords> listener) {
        ApiService.redeemcodeRecord(mContext, new BaseHttpCallback<RedeemRecords>() {
            @Override
            public void onSuccess(RedeemRecords bean) {
                if (listener != null) {
                    listener.onHttpCallSuccess(bean);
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
