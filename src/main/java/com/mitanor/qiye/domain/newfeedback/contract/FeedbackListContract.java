/*
 * Pairs the feedback list view with a presenter that loads one page by pageNum and pageCount for
 * the calling Activity, delivering items through showList and failures through error.
 */
package com.mitanor.qiye.domain.newfeedback.contract;

import android.app.Activity;

import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.mvp.IBaseView;
import com.mitanor.shukehttp.bean.FeedbackItemBean;

import java.util.List;

public class FeedbackListContract {

    public interface FeedBackListView extends IBaseView {
        void showLoading();
        void   showList(List<FeedbackItemBean> feedItems);
        void  error(String error);
        void dismiss();
    }
    public interface FeedbackListPresenter extends IBasePresenter<FeedBackListView> {
        void loadList(Activity activity, int pageNum, int pageCount);
    }


}
