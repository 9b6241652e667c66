/*
 * Declares the two sides of the medal screen. The view shows and dismisses a loading message,
 * reports errors and renders a MedalBean. The presenter loads that data and shares one
 * achievement's image for a given type.
 */
package com.mitanor.qiye.domain.medal;

import android.app.Activity;

import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.mvp.IBaseView;
import com.mitanor.shukehttp.bean.AchievementsBean;
import com.mitanor.shukehttp.bean.MedalBean;

public class MedalContract {

    public interface MedalView extends IBaseView {

        void showLoading(String msg);

        void dismiss();

        void error(String error);

        void showList(MedalBean bean);

    }

    public interface MedalPresenter extends IBasePresenter<MedalView> {

        void loadList(Activity activity);

        void share(Activity activity, int type,AchievementsBean bean);

    }
}
