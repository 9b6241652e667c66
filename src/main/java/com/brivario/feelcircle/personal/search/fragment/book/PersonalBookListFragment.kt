/*
 * Shows paged book search results and reports a tapped book to the shared view model. `loadData`
 * runs an empty search, the search button runs `searchBook` with the typed keyword, and load-more
 * calls `nextPage`. Each `bookList` emission replaces the rows on page 1 and appends them
 * otherwise; errors only stop the refresh UI and show a toast. A tap wraps the book in a
 * ThemeContent and posts it to PersonalShareVM, which the activity observes before it closes.
 */
package com.brivario.feelcircle.personal.search.fragment.book

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.utils.KeyBoardUtil
import com.mitanor.base.utils.UIUtils
import com.mitanor.shukebase.bean.ThemeContent
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.Decoration
import com.mitanor.shukeui.view.LoadingView
import com.brivario.feelcircle.R
import com.brivario.feelcircle.personal.search.PersonalShareVM
import kotlinx.android.synthetic.main.feel_circle_fragment_personal_book.*

class PersonalBookListFragment: BaseVmFragment() {

    // The view model is nullable and cleared in `dispose`, so every use goes through `?.` and
    // quietly does nothing after disposal.
    private var viewModel: PersonalBookVM?=null
    private var loadingView:LoadingView? = null

    private val shareVM:PersonalShareVM by lazy { getActivityViewModel(PersonalShareVM::class.java) }

    private val adapter:PersonalBookListAdapter by lazy { PersonalBookListAdapter() }

    override fun initViewModel() {
        viewModel = getFragmentViewModel(PersonalBookVM::class.java)
    }

    override fun dispose() {
        super.dispose()
        viewModel = null
    }

    override fun initView() {
        super.initView()

        btSearch.setBackgroundResource(R.drawable.radius_15_gradient_personal)
        loadingView = LoadingView(requireContext())

        // The loading view is the adapter's empty view, so it shows only while the list has no
        // rows. It starts in the loading state until the first response arrives.
        adapter.setEmptyView(loadingView)

        loadingView?.loading()

        rv.layoutManager = LinearLayoutManager(context)
        rv.addItemDecoration(Decoration.get().hDecoration)
        rv.adapter = adapter

    }

    override fun observe() {
        viewModel?.errorLiveData?.observe(this, Observer  {
            finishReq()
            UIUtils.showToast(it.errorMessage)
        })

        viewModel?.bookList?.observe(this,Observer{
            // Page 1 means a fresh search. The no-more flag is reset so load-more works again, and
            // the old results are replaced.
            if(it.pageNum == 1) {
                smartView.setNoMoreData(false)
                adapter.setNewData(it.list)
            } else {
                adapter.addData(it.list)
            }
            // A page with fewer than 30 rows is treated as the last one. For example, pages of 30
            // and then 12 stop load-more after the second page. A last page of exactly 30 rows
            // triggers one more request.
            if(it.list.size< 30){
                smartView.finishLoadMoreWithNoMoreData()
            }

            finishReq()
        })
    }

    private fun finishReq(){
        smartView.smartDismiss()
        // The view switches to the empty state after every response or error, but it is visible
        // only while the adapter has no rows.
        loadingView?.showEmpty(LoadingView.LoadType.DATA_EMPTY_DEFAULT)
    }


    override fun getLayoutId(): Int {
        return R.layout.feel_circle_fragment_personal_book
    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            // `position` indexes `adapter.data` directly. Items from this list are given
            // `contentType` 1, and only `id` and `title` are copied over.
            val themeContent = ThemeContent()
            themeContent.contentType=1
            themeContent.id=bean.id
            themeContent.title = bean.title
            // Posting here triggers the activity's observer, which sets the result and finishes.
            shareVM.selectBean.postValue(themeContent)
        }

        smartView.setOnLoadMoreListener {
            viewModel?.apply {
                this.nextPage()
            }
        }

        btSearch.clickNoRepeat {
            // 收键盘
            KeyBoardUtil.closeKeyboard(it)

            viewModel?.apply {
                this.searchBook(etKeyword.text.toString())
            }

        }
    }

    override fun loadData() {
        viewModel?.apply {
            // The first load uses an empty keyword, so the adapter colours every title black.
            this.searchBook("")
        }
    }
}
