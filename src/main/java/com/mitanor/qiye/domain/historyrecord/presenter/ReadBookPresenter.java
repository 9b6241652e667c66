/*
 * Loads pages of reading history and deletes records for the HistoryView. Which endpoint is used
 * depends on the build flags in AppUtils, and responses go back through showList, error and
 * deleteResult, each only when view is non-null.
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

public class ReadBookPresenter extends BasePresenter<HistoryContract.HistoryView> implements HistoryContract.HistoryPresenter {
    public ReadBookPresenter(HistoryContract.HistoryView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void loadList(Activity activity, int page) {
        // isQiYeVersion takes priority over isSheQunVersion. When neither flag is set, loadList
        // makes no request, so neither showList nor error is ever called for that page.
        if (AppUtils.isQiYeVersion()) {
            ApiService.getReadRecordList(this, page, new BaseHttpCallback<ReadBookBean>() {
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
            // Both branches send the same page number and expect a ReadBookBean. ReadBookFragment
            // reads its history list the same way whichever endpoint answered.
            ApiService.getCommunityReadRecordList(this, page, new BaseHttpCallback<ReadBookBean>() {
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
        // The dialog is shown before the request and closed in both callbacks, whatever the
        // outcome.
        view.showLoading("正在删除");
        ApiService.deleteRecordList(this, ids, new BaseHttpCallback<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean result) {
                if (null != view) {
                    // On success the view removes the selected records through deleteResult before
                    // the dialog is dismissed.
                    view.deleteResult(true);
                    view.dismiss();
                }
            }

            @Override
            public void onError(int status, String msg) {
                // Errors close the dialog and then go to error. If a load-more is still pending in
                // the fragment, that error also rolls its page back.
                if (null != view) {
                    view.dismiss();
                    view.error(msg);
                }

            }
        });
    }
}
