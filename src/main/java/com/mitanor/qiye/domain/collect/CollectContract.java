/*
 * Pairs a collect screen with its presenter: the presenter's loadList takes an int type and delete
 * takes a keyIds string. The view receives results through showLoading, showList, error, dismiss
 * and deleteResult.
 */
package com.mitanor.qiye.domain.collect;

import android.app.Activity;

import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.mvp.IBaseView;

public class CollectContract {

    //view
    public interface CollectView extends IBaseView {

        void showLoading(String text);

        void showList(Object obj);

        void error(String msg);

        void dismiss();

        void deleteResult(boolean result);
    }

    //Presenter
    public interface CollectPresenter extends IBasePresenter<CollectView> {

        void loadList(Activity activity, int type);

        void delete(Activity activity, String keyIds);
    }


}
