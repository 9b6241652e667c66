/*
 * Loads the school-bag data through ApiService with the stored Context. It passes the whole
 * SchoolBagBean, or the error code and message, to an HttpCallListener.
 */
package com.mitanor.qiye.repository;

import android.content.Context;

import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.SchoolBagBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

public class SchoolBagRepository {

    private Context mContext;

    /**
     * Keeps the given Context for the single request this class makes.
     */
    public SchoolBagRepository(Context getContext) {
        this.mContext = getContext;
    }

    /**
     * Each call starts a new asynchronous request, and nothing is cached between calls.
     */
    public void getSchoolBagRepository(final HttpCallListener<SchoolBagBean> listener) {
        ApiService.schoolBag(mContext, new BaseHttpCallback<SchoolBagBean>() {
            @Override
            public void onSuccess(SchoolBagBean bean) {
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
