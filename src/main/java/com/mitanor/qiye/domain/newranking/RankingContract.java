/*
 * Pairs the ranking presenter, which loads data for an activity, position and type, with a view
 * that receives an error or untyped data.
 */
package com.mitanor.qiye.domain.newranking;

import android.app.Activity;

import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.mvp.IBaseView;

public class RankingContract {

    public interface RankingPresenter extends IBasePresenter<RankingView> {

        void loadData(Activity activity ,int position, int type);

    }

    public interface RankingView extends IBaseView {

        void error(String msg);

        void showData(Object data);
    }
}
