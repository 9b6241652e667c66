/*
 * Fetches favorited classroom items page by page and cancels them by id, passing each server
 * response to a CollectView. A successful load goes to showList(), and a successful delete goes to
 * dismiss() then deleteResult(true). Any failure goes to error(). All four response callbacks do
 * nothing once the view reference is null.
 */
package com.mitanor.qiye.domain.collect.presenter;

import android.app.Activity;

import com.mitanor.base.mvp.BasePresenter;
import com.mitanor.qiye.domain.collect.CollectContract;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.FavoriteReadBookBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

public class CollectClassroomPresenter extends BasePresenter<CollectContract.CollectView> implements CollectContract.CollectPresenter {

    public CollectClassroomPresenter(CollectContract.CollectView view) {
        super(view);
    }

    @Override
    public void loadList(Activity activity, int page) {
        // The page number is passed straight through; counting and rolling it back on failure stay
        // with the view.
        ApiService.getClassroomCollect(this, page, new BaseHttpCallback<FavoriteReadBookBean>() {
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

    @Override
    public void delete(Activity activity, String id) {
        // Not null-checked, unlike the callbacks, so the view must still be attached when delete()
        // is called. The dialog opened here is closed by dismiss() only on success.
        view.showLoading("正在删除");
        ApiService.cancelCollectClassroom(this, id, new BaseHttpCallback<Object>() {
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
