/*
 * Sends the classroom detail, collect and cancel-collect requests through ApiService and reports
 * each result back to the view. Successes go to showDetail, collectSuccess or
 * cancelCollectSuccess, and every failure goes to the view's error method with both its code and
 * its message. The presenter passes itself to each call, and it reads the view with a safe call,
 * so a result that arrives while no view is attached is dropped.
 */
package com.mitanor.qiye.enterprise.classroom.presenter

import com.mitanor.base.mvp.BasePresenter
import com.mitanor.qiye.enterprise.classroom.ClassroomDetailContract
import com.mitanor.shukehttp.ApiService
import com.mitanor.shukehttp.bean.ClassroomDetailBean
import com.mitanor.shukehttp.bean.EmptyBean
import com.mitanor.shukehttp.callback.BaseHttpCallback

class ClassroomDetailPresenter(view: ClassroomDetailContract.View) :
    BasePresenter<ClassroomDetailContract.View>(view), ClassroomDetailContract.Presenter {

    override fun loadClassroomDetail(packId: Int, materialId: Int) {
        ApiService.getClassroomDetail(this, packId, object : BaseHttpCallback<ClassroomDetailBean>() {
            override fun onSuccess(t: ClassroomDetailBean) {
                view?.showDetail(t)
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                view?.error(errorCode, errorMsg)
            }
        })
    }

    override fun collect(packId: Int) {
        ApiService.collectClassroom(this, packId, object : BaseHttpCallback<EmptyBean>() {
            override fun onSuccess(o: EmptyBean) {
                view?.collectSuccess()
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                view?.error(errorCode, errorMsg)
            }
        })
    }

    /**
     * Cancelling takes a string of course ids, while collect takes a single integer pack id.
     */
    override fun cancelCollect(courseIds: String) {
        ApiService.cancelCollectClassroom(this, courseIds, object : BaseHttpCallback<EmptyBean>() {
            override fun onSuccess(o: EmptyBean) {
                view?.cancelCollectSuccess()
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                view?.error(errorCode, errorMsg)
            }
        })
    }
}
