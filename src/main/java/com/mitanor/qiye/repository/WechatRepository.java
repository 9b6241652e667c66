/*
 * Binds a WeChat account by sending the caller's parameter map through ApiService. It relays the
 * BindWxBean result, or the error code and message, to a listener.
 */
package com.mitanor.qiye.repository;

import android.content.Context;

import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.BindWxBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

import java.util.Map;

/**
 * Describe:微信绑定解绑 Repository
 */
public class WechatRepository {

    private Context mContext;

    public WechatRepository(Context mContext) {
        this.mContext = mContext;
    }

    public void bindWx(Map<String, String> params, final HttpCallListener<BindWxBean> listener) {
        // The map is passed as given. The repository instance, rather than mContext, is the first
        // argument.
        ApiService.bindWeChat(WechatRepository.this, params, new BaseHttpCallback<BindWxBean>() {
            @Override
            public void onSuccess(BindWxBean bean) {
                if (listener != null)
                    listener.onHttpCallSuccess(bean);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (listener != null)
                    listener.onHttpCallFailed(errCode, errMsg);
            }
        });
    }

}
