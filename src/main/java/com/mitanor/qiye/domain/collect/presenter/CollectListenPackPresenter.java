/*
 * Loads favorited listening packs page by page and deletes them by id on behalf of a CollectView.
 * Which list endpoint is used depends on the version flags from AppUtils. isQiYeVersion() is
 * checked first, then isSheQunVersion(), and both paths forward results the same way. Deletion
 * uses one endpoint whatever the version. It calls dismiss() then deleteResult(true) on success,
 * and error() on failure.
 */
package com.mitanor.qiye.domain.collect.presenter;

import android.app.Activity;

import com.mitanor.base.mvp.BasePresenter;
import com.mitanor.qiye.domain.collect.CollectContract;
import com.mitanor.qiye.utils.AppUtils;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.FavoriteReadBookBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

public class CollectListenPackPresenter extends BasePresenter<CollectContract.CollectView> implements CollectContract.CollectPresenter {

    public CollectListenPackPresenter(CollectContract.CollectView view) {
        super(view);
    }

    @Override
    public void loadList(Activity activity, int page) {
        // The QiYe check wins if both flags are true. When neither is true, no request is sent and
        // the view receives no callback at all.
        if (AppUtils.isQiYeVersion()) {
            ApiService.getListenCollect(this, page, new BaseHttpCallback<FavoriteReadBookBean>() {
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
            ApiService.getCommunityListenCollect(this, page, new BaseHttpCallback<FavoriteReadBookBean>() {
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
        // Not null-checked, unlike the callbacks, so delete() needs an attached view. The dialog
        // is closed by dismiss() only on the success path.
        view.showLoading("正在删除");
        ApiService.deleteListenCollectList(this, id, new BaseHttpCallback<Object>() {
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
