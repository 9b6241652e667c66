package com.mitanor.qiye.domain.msg;

import android.app.Activity;

import com.mitanor.base.mvp.BasePresenter;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.MessageBeans;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

public class MessagePresenter extends BasePresenter<MessageContract.MessageView> implements MessageContract.MessagePresenter {

    public MessagePresenter(MessageContract.MessageView view) {
        super(view);
    }

    @Override
    public void loadMessage(Activity activity) {
        view.showLoading("加载中");
        ApiService.getMessageList(this, new BaseHttpCallback<MessageBeans>() {
            @Override
            public void onSuccess(MessageBeans bean) {
                if (view != null) {
                    view.dismiss();
                    view.showMessage(bean);
                }
            }

            @Override
            public void onError(int status, String message) {
                if (view != null) {
                    view.dismiss();
                    view.error(message);
                }
            }
        });

    }

    @Override
    public void loadPicture() {
        if (view != null) {
            view.showPicture();
        }
    }
}
