/*
 * Runs the system-message requests through MessageRepository. Each request chooses, before it is
 * sent, which of two view callbacks will get its result: first page or next page, delete all or
 * delete one. Both choices are captured as finals, so a response always goes to the callback that
 * matches its own request. onDestroy clears the view and the repository. After that every request
 * method returns at once, and any response still on its way is dropped by the null checks.
 */
package com.mitanor.qiye.domain.message;

import android.content.Context;
import android.text.TextUtils;

import com.mitanor.qiye.base.Presenter;
import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.qiye.repository.MessageRepository;
import com.mitanor.shukehttp.bean.EnterPriseDetailBean;
import com.mitanor.shukehttp.bean.MessageBean;
import com.mitanor.shukehttp.bean.base.LzyResponse;

import java.util.List;

/**
 * Presenter of the system message list (SystemMessageFragment): pages through "/message" with
 * the id of the last shown message as cursor, deletes one message or all of them, and looks up
 * the material a message points at.
 */
public class MessageCenterPresenter extends Presenter {

    /** Cursor value that asks for the first page. */
    private static final String FIRST_PAGE = "0";

    /**
     * Set to null in onDestroy. Every callback checks it, so a response that arrives after the
     * screen is gone is ignored.
     */
    private SystemMessageIView view;
    /**
     * Once this is null, every request method returns without sending anything.
     */
    private MessageRepository repository;

    public MessageCenterPresenter(Context context, SystemMessageIView view) {
        super(context);
        this.view = view;
        this.repository = new MessageRepository(context);
    }

    /**
     * lastId "0" loads the first page (delivered to onHttpCallSuccess); any other id loads the
     * page after that message (delivered to onHttpMoreCallSuccess).
     */
    public void systemMessageInfo(String lastId, int pageSize) {
        if (repository == null) {
            return;
        }
        // Null, "" and "0" all count as the first page and are sent as "0". For example, lastId ""
        // is sent as "0" and the result goes to onHttpCallSuccess, while lastId "57" is sent as it
        // is and the result goes to onHttpMoreCallSuccess.
        final boolean firstPage = TextUtils.isEmpty(lastId) || FIRST_PAGE.equals(lastId);
        repository.systemMessageInfo(firstPage ? FIRST_PAGE : lastId, pageSize, new HttpCallListener<List<MessageBean>>() {
            @Override
            public void onHttpCallSuccess(List<MessageBean> data) {
                if (view == null) {
                    return;
                }
                // A null body is passed on as an empty list, so the view never gets null. The view
                // decides whether an empty first page shows an empty state.
                List<MessageBean> list = data == null ? new java.util.ArrayList<>() : data;
                if (firstPage) {
                    view.onHttpCallSuccess(list);
                } else {
                    view.onHttpMoreCallSuccess(list);
                }
            }

            @Override
            public void onHttpCallFailed(int code, String msg) {
                if (view == null) {
                    return;
                }
                // Failures are routed in the same way, so the view can handle a failed first page
                // differently from a failed next page.
                if (firstPage) {
                    view.onHttpCallFaile(code, msg);
                } else {
                    view.onHttpMoreCallFaile(code, msg);
                }
            }
        });
    }

    /**
     * An empty id clears every system message; otherwise only the message with that id is
     * deleted.
     */
    public void deleteSystemMessageInfo(String messageId) {
        if (repository == null) {
            return;
        }
        // Null and "" both mean delete all, and both are sent as "". Any other id deletes only
        // that message and goes to the item callbacks.
        final boolean all = TextUtils.isEmpty(messageId);
        repository.deleteSystemMessageInfo(all ? "" : messageId, new HttpCallListener<LzyResponse>() {
            @Override
            public void onHttpCallSuccess(LzyResponse data) {
                if (view == null) {
                    return;
                }
                if (all) {
                    view.onDeleteAllSystemMessageSuccess(data);
                } else {
                    view.onDeleteItemSystemMessageSuccess(data);
                }
            }

            @Override
            public void onHttpCallFailed(int code, String msg) {
                if (view == null) {
                    return;
                }
                if (all) {
                    view.onDeleteAllSystemMessageFaile(code, msg);
                } else {
                    view.onDeleteItemSystemMessageFaile(code, msg);
                }
            }
        });
    }

    public void checkMaterialInfo(int materialId) {
        if (repository == null) {
            return;
        }
        repository.checkMaterialInfo(materialId, new HttpCallListener<EnterPriseDetailBean>() {
            @Override
            public void onHttpCallSuccess(EnterPriseDetailBean data) {
                if (view == null) {
                    return;
                }
                // A successful call with no body is reported as a failure with "资源不存在", so the
                // view handles a missing material on its failure path only.
                if (data == null) {
                    view.checkMaterialFaile("资源不存在");
                } else {
                    view.checkMaterialSuccess(data);
                }
            }

            @Override
            public void onHttpCallFailed(int code, String msg) {
                if (view != null) {
                    view.checkMaterialFaile(msg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // After this call, request methods return early and pending callbacks do nothing.
        view = null;
        repository = null;
    }
}
