/*
 * Presenter for the recent-learning screen in the MVP style. loadList passes its arguments to
 * ApiService.getRecentlyLearn and routes the callback to the view: showList on success, and error
 * with the message on failure.
 */
package com.mitanor.qiye.main.personalmain.presenter

import com.mitanor.base.mvp.BasePresenter
import com.mitanor.qiye.main.personalmain.RecentlyLearnContract
import com.mitanor.shukehttp.ApiService
import com.mitanor.shukehttp.bean.RecentlyLearnBean
import com.mitanor.shukehttp.callback.BaseHttpCallback

/**
 * @Description 最近学习Presenter
 */
class RecentlyLearnPresenter(view: RecentlyLearnContract.ILearnView) : BasePresenter<RecentlyLearnContract.ILearnView>(view),
    RecentlyLearnContract.ILearnPresenter<Any> {

    override fun loadList(any: Any, pageNum: Int, type: Int) {
        ApiService.getRecentlyLearn(
            any,
            pageNum,
            type,
            object : BaseHttpCallback<RecentlyLearnBean>() {
                override fun onSuccess(learnBean: RecentlyLearnBean) {
                    // The safe call skips the update whenever view is null.
                    view?.showList(learnBean)
                }

                override fun onError(errorCode: Int, errorMsg: String) {
                    view?.error(errorMsg)
                }
            })
    }
}
