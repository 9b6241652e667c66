/*
 * Requests a withdrawal of the given amount to an account id through ApiService. It reports
 * success as null, or failure as an error code and message, to a listener.
 */
package com.mitanor.qiye.repository;

import android.content.Context;

import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.EmptyBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

public class WithDrawRepository {

    private Context mContext;
    public WithDrawRepository(Context getContext) {
        this.mContext = getContext;
    }

    /**
     * money is a String and is forwarded untouched, with no parsing or range check. The repository
     * instance, not mContext, is passed to ApiService first.
     */
    public void withDrawWx(String money, String accountId, final HttpCallListener<EmptyBean> listener){
        ApiService.withWxDraw(WithDrawRepository.this, money, accountId, new BaseHttpCallback<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean bean) {
                if (listener != null) {
                    listener.onHttpCallSuccess(null);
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
