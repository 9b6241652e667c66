/*
 * Contract between the recently-learned list screen and its presenter: the presenter loads a page
 * and reports back through showList or error.
 */
package com.mitanor.qiye.main.personalmain

import com.mitanor.base.mvp.IBasePresenter
import com.mitanor.base.mvp.IBaseView
import com.mitanor.shukehttp.bean.RecentlyLearnBean

public interface RecentlyLearnContract {

    interface ILearnView : IBaseView {
        open fun showList(recentlyLearnBean: RecentlyLearnBean)

        open fun error(error :String)
    }

    interface ILearnPresenter<T> : IBasePresenter<ILearnView> {
        /**
         * The first argument's type is the presenter's type parameter T; pageNum and type are
         * passed through as given.
         */
        open fun loadList(any :T ,pageNum: Int ,type :Int)
    }

}
