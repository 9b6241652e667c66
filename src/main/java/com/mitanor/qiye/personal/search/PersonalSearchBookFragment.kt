/*
 * Book tab of the search results. setDataList fills the adapter and stores the count shown in the
 * tab title. A tap on a row opens either the player or the book detail page.
 */
package com.mitanor.qiye.personal.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.qiye.personal.adapter.PersonalBookItemLinearAdapter
import com.mitanor.qiye.personal.bean.BookSimpleBean
import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukeui.view.LoadingView

class PersonalSearchBookFragment : PersonalBaseSearchItemFragment<Book<BookSimpleBean>>() {

    /**
     * Returned to the base class by getRvAdapter, so the base's adapter and this one are the same
     * object.
     */
    private val adapter by lazy { PersonalBookItemLinearAdapter<BookSimpleBean>() }

    override fun getRvAdapter(): BaseQuickAdapter<Book<BookSimpleBean>, BaseViewHolder> = adapter

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, i ->
            val extra = adapter.data[i].extra
            // Rows without extra ignore taps. Otherwise a tracking event with the content id and
            // title is sent first. lockStatus 1 then opens the player with parameter 4, and any
            // other value opens the book detail page.
            if (extra != null) {
                SkStaticsUtil.trackIdName("tap_content_search_book_item", extra.contentId.toString(),
                    extra.contentTitle)
                if (extra.lockStatus == 1) {
                    IntentUtil.go2Player(requireContext(), PlayerParameter(extra.contentId, 4))
                } else {
                    IntentUtil.go2BookDetail(requireContext(), extra.contentId)
                }
            }
        }
    }

    /**
     * size is read when this is called, so it gives 0 before setDataList; for example, 3 books
     * give "书籍(3)".
     */
    override fun getTabTitle() = "书籍($size)"
    var size = 0

    fun setDataList(list: List<Book<BookSimpleBean>>) {
        // The empty view gets the search-empty text before the data is set, so an empty list shows
        // that message.
        loadingView?.showEmpty(LoadingView.LoadType.SEARCH_EMPTY, "暂无相关书籍")
        size = list.size
        adapter.setNewData(list)
    }

}
