package com.mitanor.qiye.domain.msg.base;

import android.app.Activity;

import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.mvp.IBaseView;

public class BaseListContact {
    public interface BaseListPresenter extends IBasePresenter<BaseListView> {
        void loadData(Activity activity, String onlyHasVisit, int pageNo);

        void delete(Activity activity, int id);
        void deleteAll(Activity activity, String messageIds);
    }

    public interface BaseListView extends IBaseView {
        void showData(Object info);

        void deleteResult(boolean isSuccess);
        void deleteAllResult(boolean isSuccess);

        void showDialog(String tip);

        void dismiss();

        void toast(String msg);

        void onError(String msg);

    }

}
