/*
 * Submits one feedback in up to two network steps. submit shows the loading state and uploads any
 * attached files, and only after the upload answers does commit post the text, the issue type and
 * the returned image URLs. With no files the upload is skipped and commit runs at once with null
 * URLs. Every finished path ends with dismiss on the view, followed by submitResult, error, or
 * both.
 */
package com.mitanor.qiye.domain.newfeedback.presenter;

import com.mitanor.base.mvp.BasePresenter;
import com.mitanor.qiye.domain.newfeedback.contract.AddFeedbackContract;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.FeedBackPhotoBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

import java.io.File;
import java.util.List;

/**
 * Sends a new feedback: the attached images are uploaded first, then the text, the issue type
 * and the returned image URLs are posted to "/app/feedback".
 */
public class AddFeedbackPresenter extends BasePresenter<AddFeedbackContract.AddFeedbackView> implements AddFeedbackContract.AddFeedPresenter {

    public AddFeedbackPresenter(AddFeedbackContract.AddFeedbackView view) {
        super(view);
    }

    @Override
    public void submit(List<File> files, String content, int issueType) {
        if (view != null) {
            view.showLoading();
        }
        // Null and empty file lists are treated alike: there is nothing to upload, so the post
        // goes out with no image URLs.
        if (files == null || files.isEmpty()) {
            commit(content, null, issueType);
            return;
        }
        ApiService.uploadFeedBackPic(this, files, new BaseHttpCallback<FeedBackPhotoBean>() {
            @Override
            public void onSuccess(FeedBackPhotoBean bean) {
                // A null answer bean is not treated as an error; the feedback is still posted,
                // just without image URLs.
                commit(content, bean == null ? null : bean.getUrls(), issueType);
            }

            @Override
            public void onError(int code, String msg) {
                // On an upload failure commit is never called, so nothing is posted; the view only
                // gets the message.
                if (view != null) {
                    view.dismiss();
                    view.error(msg);
                }
            }
        });
    }

    private void commit(String content, List<String> urls, int issueType) {
        ApiService.commitFeedBack(this, content, urls, issueType, new BaseHttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (view != null) {
                    view.dismiss();
                    view.submitResult(true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The message comes first and then submitResult(false), so a caller waiting on
                // submitResult gets an answer for the posting step.
                if (view != null) {
                    view.dismiss();
                    view.error(msg);
                    view.submitResult(false);
                }
            }
        });
    }
}
