/*
 * Pairs a feedback-detail view with its presenter: the presenter loads the messages of one
 * feedback by ID or closes it, both given the calling Activity, and answers through showList,
 * finishResult, error and the loading callbacks.
 */
package com.mitanor.qiye.domain.newfeedback.contract;

import android.app.Activity;

import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.mvp.IBaseView;
import com.mitanor.shukehttp.bean.FeedbackItemBean;

import java.util.List;

public class FeedbackDetailContract {

    public interface FeedbackDetailView extends IBaseView {
        void showLoading(String msg);
        void   showList(List<FeedbackItemBean> feedbacks);
        void finishResult(   boolean success);
        void dismiss();
        void  error(String error);
    }

    public interface FeedbackDetailPresenter extends IBasePresenter<FeedbackDetailView>{
        void loadList(Activity  activity, int feedbackId);
         void finishFeedback(Activity  activity, int feedbackId);
    }
}
