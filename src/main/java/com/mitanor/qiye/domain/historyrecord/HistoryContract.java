/*
 * Pairs a view with a presenter: the presenter loads a list by content type or deletes a record by
 * id, and the view declares callbacks for the list, a delete result, loading and errors.
 */
package com.mitanor.qiye.domain.historyrecord;

import android.app.Activity;

import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.mvp.IBaseView;

public class HistoryContract {
    public interface HistoryView extends IBaseView{
        void showList(Object list);
        void deleteResult(boolean isDelete);
        void showLoading(String str);
        void dismiss();
        void error(String message);
    }
    public interface HistoryPresenter extends IBasePresenter<HistoryView> {
        void loadList(Activity context,int contentType);
        void delete(Activity context,String recordId);
    }
}
