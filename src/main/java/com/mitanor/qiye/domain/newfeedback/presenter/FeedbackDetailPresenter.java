/*
 * Drives the detail screen of one feedback thread with two independent requests keyed by
 * feedbackId. loadList fetches the thread's entries and hands them to showList. finishFeedback
 * closes the thread and reports through finishResult. Each request first shows a loading label and
 * always ends with dismiss, and a failure also passes the server message to error.
 */
package com.mitanor.qiye.domain.newfeedback.presenter;

import android.app.Activity;

import com.mitanor.base.mvp.BasePresenter;
import com.mitanor.qiye.domain.newfeedback.contract.FeedbackDetailContract;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.FeedBackListBean;
import com.mitanor.shukehttp.bean.FeedbackItemBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one feedback thread ("/app/feedback/{id}/list") and closes it as solved
 * ("/app/feedback/{id}/close").
 */
public class FeedbackDetailPresenter extends BasePresenter<FeedbackDetailContract.FeedbackDetailView> implements FeedbackDetailContract.FeedbackDetailPresenter {

    public FeedbackDetailPresenter(FeedbackDetailContract.FeedbackDetailView view) {
        super(view);
    }

    @Override
    public void loadList(Activity activity, int feedbackId) {
        if (view != null) {
            view.showLoading("正在加载");
        }
        ApiService.feedBackDetailList(this, feedbackId, new BaseHttpCallback<FeedBackListBean>() {
            @Override
            public void onSuccess(FeedBackListBean bean) {
                if (view != null) {
                    view.dismiss();
                    // A missing bean or a missing list becomes an empty list, so showList is never
                    // given null and an empty thread simply renders empty.
                    List<FeedbackItemBean> list = bean == null ? null : bean.getFeedbackList();
                    view.showList(list == null ? new ArrayList<>() : list);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null) {
                    view.dismiss();
                    // A failed load leaves whatever list is already shown untouched; only the
                    // message is reported.
                    view.error(msg);
                }
            }
        });
    }

    @Override
    public void finishFeedback(Activity activity, int feedbackId) {
        if (view != null) {
            view.showLoading("正在提交");
        }
        ApiService.closeFeedBack(this, feedbackId, new BaseHttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (view != null) {
                    view.dismiss();
                    // finishResult(true) is sent only after the server accepts the close; nothing
                    // on screen is changed here.
                    view.finishResult(true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null) {
                    view.dismiss();
                    view.error(msg);
                    // false follows the error message, so the caller can keep the thread open and
                    // knows the close did not happen.
                    view.finishResult(false);
                }
            }
        });
    }
}
