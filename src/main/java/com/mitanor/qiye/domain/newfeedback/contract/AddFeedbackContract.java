/*
 * Declares the view callbacks and the presenter call for submitting new feedback: the presenter
 * takes the files, the text and an issue type code, and reports through showLoading, submitResult,
 * error and dismiss.
 */
package com.mitanor.qiye.domain.newfeedback.contract;

import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.mvp.IBaseView;

import java.io.File;
import java.util.List;

public class AddFeedbackContract {

    public interface AddFeedbackView extends IBaseView {
        void showLoading();
        void   submitResult(boolean sure);
        void error(String error);
        void dismiss();
    }
    public interface AddFeedPresenter extends IBasePresenter<AddFeedbackView>{
        void submit(      List<File>files,String content,int issueType);
    }
}
