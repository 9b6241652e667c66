/*
 * Groups the message-centre requests: looking up a material's detail, paging through system
 * messages of a given type, paging through feeling-circle messages, and clearing system or
 * feeling-circle messages. Each method starts one asynchronous ApiService call and reports through
 * an HttpCallListener. The list requests unwrap the message list from the response bean, while the
 * delete calls report success with null. Errors reach a non-null listener as the raw code and
 * message.
 */
package com.mitanor.qiye.repository;

import android.content.Context;

import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.CircleMessageBean;
import com.mitanor.shukehttp.bean.CircleMessageItemBean;
import com.mitanor.shukehttp.bean.EmptyBean;
import com.mitanor.shukehttp.bean.EnterPriseDetailBean;
import com.mitanor.shukehttp.bean.MessageBean;
import com.mitanor.shukehttp.bean.SystemMessageBean;
import com.mitanor.shukehttp.bean.base.LzyResponse;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

import java.util.List;

/**
 * 消息中心 Repository
 */
public class MessageRepository {

    /**
     * Context used by every request here except feelingCircleInfo, which passes the repository
     * itself instead.
     */
    private Context mContext;

    public MessageRepository(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Fetches the detail for materialId as an EnterPriseDetailBean and delivers it unchanged.
     */
    public void checkMaterialInfo(int materialId, final HttpCallListener<EnterPriseDetailBean> listener) {
        ApiService.checkMaterialInfo(mContext, materialId, new BaseHttpCallback<EnterPriseDetailBean>() {
            @Override
            public void onSuccess(EnterPriseDetailBean bean) {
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
     * type and page are forwarded to ApiService as given. The listener gets only the messages list
     * from SystemMessageBean.
     */
    public void systemMessageInfo(String type, int page, final HttpCallListener<List<MessageBean>> listener) {
        ApiService.systemMessageInfo(mContext, type, page, new BaseHttpCallback<SystemMessageBean>() {
            @Override
            public void onSuccess(SystemMessageBean bean) {
                if (listener != null) {
                    listener.onHttpCallSuccess(bean.getMessages());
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
     * The listener is typed on LzyResponse while the request returns an EmptyBean. Success reaches
     * the listener as a null result, so callers must treat that value as absent.
     */
    public void deleteSystemMessageInfo(String type, final HttpCallListener<LzyResponse> listener) {
        ApiService.deleteSystemMessageInfo(mContext, type, new BaseHttpCallback<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean bean) {
                if (listener != null) {
                    // The EmptyBean is discarded, and success is reported as null.
                    listener.onHttpCallSuccess(null);
                }
            }

            // Errors are passed on to the listener's onHttpCallFailed.
            @Override
            public void onError(int errCode, String errMsg) {
                if (listener != null) {
                    listener.onHttpCallFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Passes the repository instance rather than mContext as ApiService's first argument. type and
     * page are forwarded unchanged, and only the messages list reaches the listener.
     */
    public void feelingCircleInfo(int type, int page, final HttpCallListener<List<CircleMessageItemBean>> listener) {
        ApiService.feelingCircleInfo(MessageRepository.this, type, page, new BaseHttpCallback<CircleMessageBean>() {
            @Override
            public void onSuccess(CircleMessageBean bean) {
                if (listener != null) {
                    listener.onHttpCallSuccess(bean.getMessages());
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
     * Like deleteSystemMessageInfo, this reports success with null, and failures reach the
     * listener.
     */
    public void deleteFeelingMessageInfo(final HttpCallListener<LzyResponse> listener) {
        // Takes no filter arguments, whereas deleteSystemMessageInfo is given a type.
        ApiService.deleteFeelingMessageInfo(mContext, new BaseHttpCallback<EmptyBean>() {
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
