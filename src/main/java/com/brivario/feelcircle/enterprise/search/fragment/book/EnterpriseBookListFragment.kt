/*
 * Shows paged book search results and turns a tapped book into a selection for the hosting search
 * screen. loadData starts a search with an empty keyword, the search button searches again with
 * the typed text, and load-more requests the next page. Results arrive through bookList, where
 * page 1 replaces the rows and later pages append. A tap builds a ThemeContent and posts it to
 * EnterpriseShareVM, whose observer in the activity returns it and closes.
 */
package com.brivario.feelcircle.enterprise.search.fragment.book

import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.utils.KeyBoardUtil
import com.mitanor.base.utils.UIUtils
import com.mitanor.shukebase.bean.ThemeContent
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.ClearEditText
import com.mitanor.shukeui.view.Decoration
import com.mitanor.shukeui.view.LoadingView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.brivario.feelcircle.R
import com.brivario.feelcircle.enterprise.search.EnterpriseShareVM

class EnterpriseBookListFragment : BaseVmFragment() {

    /**
     * Set in initViewModel and cleared in dispose, so every use goes through a safe call and does
     * nothing after dispose.
     */
    private var viewModel: EnterpriseBookVM? = null

    private val shareVM by lazy { getActivityViewModel(EnterpriseShareVM::class.java) }


    private val adapter by lazy { EnterpriseBookListAdapter() }

    /**
     * Used as the adapter's empty view. It shows the loading state until the first response and
     * then the default empty state.
     */
    private var loadingView: LoadingView? = null

    override fun initViewModel() {
        viewModel = getFragmentViewModel(EnterpriseBookVM::class.java)
    }

    override fun dispose() {
        super.dispose()
        viewModel = null
    }

    override fun initView() {
        super.initView()
        loadingView = LoadingView(requireContext())
        // The empty view is attached before the adapter is set on the list, so the initial empty
        // list shows the loading spinner.
        adapter.setEmptyView(loadingView!!)
        loadingView?.loading()
        requireView().findViewById<RecyclerView>(R.id.rv).run {
            layoutManager = LinearLayoutManager(requireContext())
        }
        requireView().findViewById<RecyclerView>(R.id.rv).addItemDecoration(Decoration.get().hDecoration)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.feel_circle_fragment_enterprise_book
    }

    override fun observe() {

        viewModel?.run {
            // An error also ends any pending refresh or load-more and swaps the spinner for the
            // empty state before the toast appears.
            errorLiveData.observe(this@EnterpriseBookListFragment) {
                finishReq()
                UIUtils.showToast(it.errorMessage)
            }


            bookList.observe(this@EnterpriseBookListFragment) {list ->
                when (list.pageNum) {
                    1 -> {
                        // A page-1 result means a new search, so any no-more-data flag left by the
                        // previous search is cleared before its rows are replaced.
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartView).setNoMoreData(false)
                        adapter.setNewData(list.list)
                    }
                    else ->  adapter.addData(list.list)

                }

                // A page shorter than 30 rows ends paging. For example, 12 rows on page 2 turns
                // off load-more until the next page-1 result.
                if (list.list.size < 30) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartView).finishLoadMoreWithNoMoreData()
                }

                finishReq()
            }
        }


    }

    /**
     * Shared by the success and error paths. The empty state only shows while the adapter holds no
     * rows.
     */
    private fun finishReq(){
        requireView().findViewById<SmartRefreshLayout>(R.id.smartView).smartDismiss()
        loadingView?.showEmpty(LoadingView.LoadType.DATA_EMPTY_DEFAULT)
    }

    override fun loadData() {

        // The first load searches with an empty keyword.
        viewModel?.searchBook("")
    }





    override fun initListener() {

        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.data[position]
            val item = ThemeContent()

            // contentType 1 marks a selection from this book list, and only the id and title are
            // copied from the BookBean.
            item.contentType = 1
            item.id = data.id
            item.title = data.title
            shareVM.selectBean.postValue(item)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.smartView).setOnLoadMoreListener {
            viewModel?.nextPage()
        }

        requireView().findViewById<Button>(R.id.btSearch).clickNoRepeat {
            // The keyboard is closed before the new search so the results are not hidden behind
            // it.
            KeyBoardUtil.closeKeyboard(it)
            viewModel?.searchBook(requireView().findViewById<ClearEditText>(R.id.etKeyword).text.toString())

        }

    }
}
