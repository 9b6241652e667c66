/*
 * Loads favorited reading items page by page and deletes them by id for a CollectView, such as
 * CollectReadBookFragment. The list endpoint is chosen from the AppUtils version flags, with the
 * QiYe flag taking priority over the SheQun flag. Each success hands the FavoriteReadBookBean to
 * showList(), and each failure hands the message to error(). Deletion shows a loading dialog
 * first. It then reports success as dismiss() followed by deleteResult(true), so the view can
 * remove the items it sent.
 */
package com.mitanor.qiye.domain.collect.presenter;

import android.app.Activity;

import com.mitanor.base.mvp.BasePresenter;
import com.mitanor.qiye.domain.collect.CollectContract;
import com.mitanor.qiye.utils.AppUtils;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.FavoriteReadBookBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

public class CollectReadBookPresenter extends BasePresenter<CollectContract.CollectView> implements CollectContract.CollectPresenter {

    public CollectReadBookPresenter(CollectContract.CollectView view) {
        super(view);
    }

    @Override
    public void loadList(Activity activity, int page) {
        // If both flags are true the QiYe endpoint is used. If neither is true, nothing is
        // requested and showList() and error() are never called.
        if (AppUtils.isQiYeVersion()) {
            ApiService.getReadCollect(this, page, new BaseHttpCallback<FavoriteReadBookBean>() {
                @Override
                public void onSuccess(FavoriteReadBookBean bookBean) {
                    if (view != null) {
                        view.showList(bookBean);
                    }
                }

                @Override
                public void onError(int errorCode, String error) {
                    if (view != null) {
                        view.error(error);
                    }
                }
            });
        } else if (AppUtils.isSheQunVersion()) {
            ApiService.getCommunityReadCollect(this, page, new BaseHttpCallback<FavoriteReadBookBean>() {
                @Override
                public void onSuccess(FavoriteReadBookBean bookBean) {
                    if (view != null) {
                        view.showList(bookBean);
                    }
                }

                @Override
                public void onError(int errorCode, String error) {
                    if (view != null) {
                        view.error(error);
                    }
                }
            });
        }
    }

    @Override
    public void delete(Activity activity, String id) {
        // Called without a null check, so the view must be attached. In the fragment this dialog
        // is closed by dismiss() on success or by error() on failure.
        view.showLoading("正在删除");
        ApiService.deleteCollectList(this, id, new BaseHttpCallback<Object>() {
            @Override
            public void onSuccess(Object bean) {
                if (view != null) {
                    view.dismiss();
                    view.deleteResult(true);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if (view != null) {
                    view.error(error);
                }
            }
        });
    }
}
