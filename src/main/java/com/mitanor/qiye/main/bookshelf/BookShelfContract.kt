/*
 * Defines the bookshelf MVP contract: the presenter loads or reorders the shelf and reports back
 * only through the view's three callbacks.
 */
package com.mitanor.qiye.main.bookshelf

import com.mitanor.base.mvp.IBasePresenter
import com.mitanor.base.mvp.IBaseView
import com.mitanor.shukebase.db.MusicBean

interface BookShelfContract {
    interface IBookShelfPresenter<T : Any?> : IBasePresenter<IBookShelfView> {
        fun getBookShelf()
        /**
         * contentIds is the comma-separated content_id order built by the activity.
         */
        fun editBookShelf(any: Any, contentIds: String)
    }

    interface IBookShelfView : IBaseView {
        fun error(errorMsg: String?)
        fun showBookShelf(list: MutableList<MusicBean>)
        fun editSuccess()
    }
}
