/*
 * Declares the three requests the classroom detail presenter accepts and the callbacks its view
 * must implement, built on the base interfaces IBasePresenter and IBaseView.
 */
package com.mitanor.qiye.enterprise.classroom

import com.mitanor.base.mvp.IBasePresenter
import com.mitanor.base.mvp.IBaseView
import com.mitanor.shukehttp.bean.ClassroomDetailBean

/**
 * Contract between the classroom detail screen and its presenter. The detail, collect and cancel
 * requests all report failures through the same error callback.
 */
interface ClassroomDetailContract {

    interface Presenter : IBasePresenter<View> {
        /**
         * The detail screen always passes 0 for materialId.
         */
        fun loadClassroomDetail(packId: Int, materialId: Int)

        fun collect(packId: Int)

        /**
         * courseIds holds one or more course ids separated by commas.
         */
        fun cancelCollect(courseIds: String)
    }

    interface View : IBaseView {
        fun showDetail(classroomDetailBean: ClassroomDetailBean)
        fun collectSuccess()
        fun cancelCollectSuccess()
        fun error(errorCode: Int, errorMsg: String)
    }
}
