/*
 * Runs a classroom search by keyword and passes the result to the view. It calls
 * ApiService.searchClassroom with this presenter and a callback that sends the ClassroomBean to
 * showList, or sends the error message to error.
 */
package com.brivario.search.classroom

import com.mitanor.base.mvp.BasePresenter
import com.mitanor.shukehttp.ApiService
import com.mitanor.shukehttp.bean.ClassroomBean
import com.mitanor.shukehttp.callback.BaseHttpCallback

class SearchClassroomPresenter(view: SearchClassroomContract.View) : BasePresenter<SearchClassroomContract.View>(view), SearchClassroomContract.Presenter {
    override fun search(keyWord: String) {
        // The view is nullable, so a result that arrives while no view is attached is dropped
        // without being shown.
        ApiService.searchClassroom(this, keyWord, object : BaseHttpCallback<ClassroomBean>() {
            override fun onSuccess(t: ClassroomBean) {
                view?.showList(t)
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                view?.error(errorMsg)
            }
        })
    }
}
