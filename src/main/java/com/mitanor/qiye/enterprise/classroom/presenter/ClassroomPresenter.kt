/*
 * Requests one page of classrooms through ApiService. On success it hands the bean to the view's
 * showList; on failure it passes only the message to the view's error method and discards the
 * error code.
 */
package com.mitanor.qiye.enterprise.classroom.presenter

import com.mitanor.base.mvp.BasePresenter
import com.mitanor.qiye.enterprise.classroom.ClassroomContract
import com.mitanor.shukehttp.ApiService
import com.mitanor.shukehttp.bean.ClassroomBean
import com.mitanor.shukehttp.callback.BaseHttpCallback

/**
 * Unlike the detail presenter, this one accepts a nullable view.
 */
class ClassroomPresenter(view: ClassroomContract.View?) : BasePresenter<ClassroomContract.View>(view),
    ClassroomContract.Presenter {

    override fun loadList(pageNum: Int) {
        ApiService.getClassroom(this, pageNum, object : BaseHttpCallback<ClassroomBean>() {
            override fun onSuccess(t: ClassroomBean) {
                view?.showList(t)
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                view?.error(errorMsg)
            }
        })
    }
}
