/*
 * Fetches one page of feedback threads per call for a paged list; the caller supplies the page
 * number and size and keeps track of paging itself. Results always reach showList as a non-null
 * list, possibly empty. Every answer, success or failure, ends the loading state with dismiss.
 */
package com.mitanor.qiye.domain.newfeedback.presenter;

import android.app.Activity;

import com.mitanor.base.mvp.BasePresenter;
import com.mitanor.qiye.domain.newfeedback.contract.FeedbackListContract;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.FeedBackListBean;
import com.mitanor.shukehttp.bean.FeedbackItemBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the pages of the customer's own feedback threads ("/app/feedback/list").
 */
public class FeedbackListPresenter extends BasePresenter<FeedbackListContract.FeedBackListView> implements FeedbackListContract.FeedbackListPresenter {

    public FeedbackListPresenter(FeedbackListContract.FeedBackListView view) {
        super(view);
    }

    @Override
    public void loadList(Activity activity, int pageNum, int pageCount) {
        // The spinner is shown for the first page only; later pages use the list footer.
        if (pageNum == 1 && view != null) {
            view.showLoading();
        }
        ApiService.feedBackList(this, pageNum, pageCount, new BaseHttpCallback<FeedBackListBean>() {
            @Override
            public void onSuccess(FeedBackListBean bean) {
                if (view != null) {
                    List<FeedbackItemBean> list = bean == null ? null : bean.getFeedbackList();
                    // dismiss runs for every page even though only page 1 showed the spinner, so a
                    // first-page spinner can never stay up.
                    view.dismiss();
                    // An empty result is passed on as an empty list; deciding whether that is the
                    // last page is left to the view.
                    view.showList(list == null ? new ArrayList<>() : list);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null) {
                    view.dismiss();
                    // The page number is not rolled back here because the caller owns the paging
                    // state.
                    view.error(msg);
                }
            }
        });
    }
}
