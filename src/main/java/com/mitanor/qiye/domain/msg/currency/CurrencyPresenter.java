/*
 * Fetches and deletes messages through ApiService and passes the outcomes to the list view. Each
 * call passes the presenter itself as the first argument along with an anonymous callback, and
 * every callback checks the view for null before using it. Loading calls the view's dismiss on
 * both success and error but passes data only on success, so a failed load leaves the list
 * unchanged.
 */
package com.mitanor.qiye.domain.msg.currency;

import android.app.Activity;

import com.mitanor.base.mvp.BasePresenter;
import com.mitanor.qiye.domain.msg.base.BaseListContact;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.CurrencyBean;
import com.mitanor.shukehttp.bean.EmptyBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

public class CurrencyPresenter extends BasePresenter<BaseListContact.BaseListView> implements BaseListContact.BaseListPresenter {

    public CurrencyPresenter(BaseListContact.BaseListView view) {
        super(view);
    }

    @Override
    public void loadData(Activity mActivity, String categoryCode, int lastId) {
        ApiService.getOtherMessageList(this, categoryCode, lastId, new BaseHttpCallback<CurrencyBean>() {
            @Override
            public void onSuccess(CurrencyBean result) {
                if (view != null) {
                    view.dismiss();
                    view.showData(result);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (view != null) {
                    view.dismiss();
                }
            }
        });
    }

    /**
     * Success reports true through deleteResult; failures go to the view's onError with the server
     * message, so this method never calls deleteResult with false.
     */
    @Override
    public void delete(Activity mActivity, int messageId) {
        ApiService.deleteMessage(this, messageId, new BaseHttpCallback<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean result) {
                if (view != null) {
                    view.deleteResult(true);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (view != null) {
                    view.onError(errorMsg);
                }
            }
        });
    }

    /**
     * Works like delete for a whole category: success triggers deleteAllResult(true), and errors
     * are passed to onError.
     */
    @Override
    public void deleteAll(Activity mActivity, String categoryCode) {
        ApiService.deleteMessageAll(this, categoryCode, new BaseHttpCallback<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean result) {
                if (view != null) {
                    view.deleteAllResult(true);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (view != null) {
                    view.onError(errorMsg);
                }
            }
        });
    }
}
