/*
 * Runs two requests: a paged list of invitations, and sending an invitation to a telephone number.
 * Both hand the stored Context to ApiService. Both relay the whole response bean, or the error
 * code and message, to an HttpCallListener. The two calls share no state beyond that Context.
 */
package com.mitanor.qiye.repository;

import android.content.Context;

import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.InviteListBean;
import com.mitanor.shukehttp.bean.InviteOtherBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

/**
 * Describe: 邀请好友 Repository
 */
public class InviteFriendRepository {

    /**
     * Context shared by both requests.
     */
    private Context mContext;

    public InviteFriendRepository(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The whole InviteListBean is delivered, not a list extracted from it as in the gold-coin
     * repositories.
     */
    public void getInviteFriendList(int page, int pageSize, final HttpCallListener<InviteListBean> listener) {
        ApiService.getInvitationList(mContext, page, pageSize, new BaseHttpCallback<InviteListBean>() {
            @Override
            public void onSuccess(InviteListBean bean) {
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

    /**
     * The telephone argument is forwarded to ApiService unchanged, and the listener receives the
     * full InviteOtherBean.
     */
    public void inviteOther(int telephone, final HttpCallListener<InviteOtherBean> listener) {
        ApiService.inviteOther(mContext, telephone, new BaseHttpCallback<InviteOtherBean>() {
            @Override
            public void onSuccess(InviteOtherBean bean) {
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
