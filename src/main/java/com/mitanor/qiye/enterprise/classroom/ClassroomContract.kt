package com.mitanor.qiye.enterprise.classroom

import com.mitanor.base.mvp.IBasePresenter
import com.mitanor.base.mvp.IBaseView
import com.mitanor.shukehttp.bean.ClassroomBean

/**
 * Pairs the classroom presenter, which loads one page of courses by number, with the view that
 * receives that page or an error message.
 */
interface ClassroomContract {

    interface Presenter : IBasePresenter<View> {
        fun loadList(pageNum: Int)
    }

    interface View : IBaseView {
        fun showList(classroomBean: ClassroomBean)
        fun error(errorMsg: String)
    }
}
