package com.mitanor.qiye.domain.msg;

import android.app.Activity;

import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.mvp.IBaseView;
import com.mitanor.shukehttp.bean.MessageBeans;

public class MessageContract {
    public interface MessagePresenter extends IBasePresenter<MessageView> {
        void loadMessage(Activity activity);
        void loadPicture();

    }

    public interface MessageView extends IBaseView {
        void showMessage(MessageBeans beans);
        void showPicture();
        void showLoading(String msg);
        void dismiss();
        void error(String msg);

    }
}
