/*
 * Loads pages of classroom history records and deletes records by a comma-separated id string,
 * passing each response to the HistoryView. Success and error callbacks check that view is
 * non-null before calling it.
 */
package com.mitanor.qiye.domain.historyrecord.presenter;

import android.app.Activity;

import com.mitanor.base.mvp.BasePresenter;
import com.mitanor.qiye.domain.historyrecord.HistoryContract;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.EmptyBean;
import com.mitanor.shukehttp.bean.ReadBookBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

public class ClassroomPresenter extends BasePresenter<HistoryContract.HistoryView> implements HistoryContract.HistoryPresenter {
    public ClassroomPresenter(HistoryContract.HistoryView iBaseView) {
        super(iBaseView);
    }

    @Override
    public void loadList(Activity activity, int page) {
        // No version check happens here. Every build uses the same classroom endpoint, and the
        // response arrives as a ReadBookBean just as the other history lists do.
        ApiService.getClassroomRecordList(this, page, new BaseHttpCallback<ReadBookBean>() {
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

    @Override
    public void delete(Activity activity, String ids) {
        // The loading dialog opened here is closed in both callbacks. On success dismiss runs
        // before deleteResult(true), and on failure the message goes to error.
        view.showLoading("正在删除");
        ApiService.deleteRecordList(this, ids, new BaseHttpCallback<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean result) {
                if (null != view) {
                    view.dismiss();
                    view.deleteResult(true);
                }

            }

            @Override
            public void onError(int status, String msg) {
                if (null != view) {
                    view.dismiss();
                    view.error(msg);
                }
            }
        });
    }
}
