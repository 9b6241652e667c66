/*
 * Loads pages of listening history and deletes records for the HistoryView. The endpoint depends
 * on which build flag AppUtils reports, and every callback checks that view is non-null before
 * calling it.
 */
package com.mitanor.qiye.domain.historyrecord.presenter;

import android.app.Activity;

import com.mitanor.base.mvp.BasePresenter;
import com.mitanor.qiye.domain.historyrecord.HistoryContract;
import com.mitanor.qiye.utils.AppUtils;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.EmptyBean;
import com.mitanor.shukehttp.bean.ReadBookBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

public class ListenPackPresenter extends BasePresenter<HistoryContract.HistoryView> implements HistoryContract.HistoryPresenter {
    public ListenPackPresenter(HistoryContract.HistoryView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void loadList(Activity activity, int page) {
        // isQiYeVersion is checked first, so if both flags were set the QiYe endpoint wins. If
        // neither is set, no request is made and the view gets no callback at all, so its refresh
        // and loading state stay as they were.
        if (AppUtils.isQiYeVersion()) {
            ApiService.getListenRecordList(this, page, new BaseHttpCallback<ReadBookBean>() {
                @Override
                public void onSuccess(ReadBookBean result) {
                    if (null != view)
                        view.showList(result);
                }

                @Override
                public void onError(int status, String msg) {
                    if (null != view)
                        view.error(msg);
                }
            });
        } else if (AppUtils.isSheQunVersion()) {
            // Uses the community endpoint but passes results to the same showList and error
            // methods, so the view handles both sources in the same way.
            ApiService.getCommunityListenRecordList(this, page, new BaseHttpCallback<ReadBookBean>() {
                @Override
                public void onSuccess(ReadBookBean result) {
                    if (null != view)
                        view.showList(result);
                }

                @Override
                public void onError(int status, String msg) {
                    if (null != view)
                        view.error(msg);
                }
            });
        }
    }

    @Override
    public void delete(Activity activity, String ids) {
        // Shows the loading dialog before the request. Unlike the callbacks, this call does not
        // check view for null.
        view.showLoading("正在删除");
        ApiService.deleteRecordList(this, ids, new BaseHttpCallback<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean result) {
                if (null != view) {
                    // deleteResult(true) runs before dismiss here, so the list is updated and the
                    // toast shown while the dialog is still open.
                    view.deleteResult(true);
                    view.dismiss();
                }

            }

            @Override
            public void onError(int status, String msg) {
                // On failure the dialog is closed first and the message is then passed to error,
                // which also shows it as a toast.
                if (null != view) {
                    view.dismiss();
                    view.error(msg);
                }
            }
        });
    }
}
