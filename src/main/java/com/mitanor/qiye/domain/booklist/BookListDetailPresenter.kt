/*
 * Presenter that forwards book list detail and unlock-check requests to BookListRepository and
 * relays each result to the attached view through mView. Both calls are asynchronous and report
 * back through HttpCallListener callbacks. mView is read with a safe call, so a result that
 * arrives with no view attached is dropped.
 */
package com.mitanor.qiye.domain.booklist

import android.app.Activity
import com.mitanor.qiye.base.BasePresenter
import com.mitanor.qiye.domain.content.IBookListDetailPresenter
import com.mitanor.qiye.domain.content.IBookListDetailView
import com.mitanor.qiye.interfaces.HttpCallListener
import com.mitanor.qiye.repository.BookListRepository
import com.mitanor.shukehttp.bean.BookListDetailsInfo
import com.mitanor.shukehttp.bean.CheckListUnlock

class BookListDetailPresenter : BasePresenter<IBookListDetailView>(), IBookListDetailPresenter {
    override fun bookListDetails(activity: Activity, booklistId: Int, fromHome: Boolean) {
        BookListRepository.bookList(activity, booklistId, fromHome,
            object : HttpCallListener<BookListDetailsInfo> {
                override fun onHttpCallSuccess(data: BookListDetailsInfo) {
                    mView?.bookListDetailsSuccess(data)
                }

                override fun onHttpCallFailed(code: Int, msg: String?) {
                    mView?.bookListDetailsFails(code, msg)
                }
            })

    }

    override fun checkListUnlock(keyId: Int, type: Int) {
        // Passes the presenter itself to the repository, whereas bookListDetails passes the
        // activity.
        BookListRepository.checkListUnlock(this, keyId, type,
            object : HttpCallListener<CheckListUnlock> {
                override fun onHttpCallSuccess(data: CheckListUnlock) {
                    mView?.checkListUnlockSuccess(data)
                }

                override fun onHttpCallFailed(code: Int, msg: String?) {
                    // Unlock-check failures go to bookListDetailsFails, the same callback that
                    // detail-load failures use.
                    mView?.bookListDetailsFails(code, msg)
                }
            })
    }
}
