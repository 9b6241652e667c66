/*
 * Pairs the classroom search presenter, which takes a keyword, with its view, which shows either
 * the result bean or an error message.
 */
package com.brivario.search.classroom

import com.mitanor.base.mvp.IBasePresenter
import com.mitanor.base.mvp.IBaseView
import com.mitanor.shukehttp.bean.ClassroomBean

interface SearchClassroomContract {

    interface Presenter: IBasePresenter<View> {
        fun search(keyWord: String)
    }

    interface View: IBaseView {
        fun showList(classroomBean: ClassroomBean)

        fun error(errorMsg: String)
    }
}
