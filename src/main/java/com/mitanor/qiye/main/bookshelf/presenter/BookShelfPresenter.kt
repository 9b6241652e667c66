/*
 * Sends the two bookshelf requests through ApiService and reports their results to the attached
 * IBookShelfView. getBookShelf converts each returned content into a MusicBean with MusicDataUtil
 * and passes the list to showBookShelf. Its errors produce no call on the view. editBookShelf
 * sends the content-id string and calls editSuccess or error on the view.
 */
package com.mitanor.qiye.main.bookshelf.presenter

import com.mitanor.base.mvp.BasePresenter
import com.mitanor.qiye.main.bookshelf.BookShelfContract.IBookShelfPresenter
import com.mitanor.qiye.main.bookshelf.BookShelfContract.IBookShelfView
import com.mitanor.qiye.utils.MusicDataUtil
import com.mitanor.shukehttp.ApiService
import com.mitanor.shukehttp.bean.BookShelfBean
import com.mitanor.shukehttp.bean.EmptyBean
import com.mitanor.shukehttp.callback.BaseHttpCallback

class BookShelfPresenter(view: IBookShelfView) : BasePresenter<IBookShelfView>(view), IBookShelfPresenter<IBookShelfView> {

    override fun editBookShelf(any: Any, contentIds: String) {
        ApiService.editBookshelf(this, contentIds, object : BaseHttpCallback<EmptyBean>() {
            override fun onSuccess(bean: EmptyBean) {
                if (view!=null)
                    view?.editSuccess()
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                view?.error(errorMsg)
            }
        })
    }

    override fun getBookShelf() {
        ApiService.getBookShelves(this, object : BaseHttpCallback<BookShelfBean>() {
            override fun onSuccess(t: BookShelfBean) {
                // A null content list becomes an empty mutable list, so showBookShelf still runs
                // when the shelf has nothing on it.
                val list =  t.customerBookshelfContentList?.map {
                    MusicDataUtil.contentConvertMusic(it, 10085)
                }?.toMutableList() ?: mutableListOf()
                if (view!=null)  view?.showBookShelf(list)
            }

            override fun onError(errorCode: Int, errorMsg: String) {
            }
        })
    }
}
