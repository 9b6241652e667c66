/*
 * Shows pack search results in a load-more list driven by PersonalPackVM. The search button and
 * the initial empty-keyword search start a new search, and scrolling to the end asks for the next
 * page. Each packList emission either replaces the adapter data (page 1) or appends to it, then
 * ends the loading indicators. Tapping a pack toggles its isOpen flag and rebinds the row.
 */
package com.brivario.feelcircle.personal.search.fragment.pack

import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.utils.KeyBoardUtil
import com.mitanor.base.utils.UIUtils
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.ClearEditText
import com.mitanor.shukeui.view.Decoration
import com.mitanor.shukeui.view.LoadingView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.brivario.feelcircle.R
import com.brivario.feelcircle.personal.search.PersonalShareVM

class PersonalPackListFragment : BaseVmFragment() {
    /**
     * Nulled in dispose; every later call goes through ?. and does nothing.
     */
    private var viewModel: PersonalPackVM? = null
    private val shareVM: PersonalShareVM by lazy {
        getActivityViewModel(PersonalShareVM::class.java)
    }

    private val adapter: PersonalPackListAdapter by lazy {
        PersonalPackListAdapter( requireContext(), shareVM)
    }


    override fun initViewModel() {
        viewModel = getFragmentViewModel(PersonalPackVM::class.java)

    }

    override fun dispose() {
        super.dispose()
        viewModel = null
    }

    override fun getLayoutId(): Int {
        return R.layout.feel_circle_fragment_personal_pack
    }
    private var loadingView: LoadingView? = null


    override fun initView() {
        super.initView()

        requireView().findViewById<Button>(R.id.btSearch).setBackgroundResource(R.drawable.radius_15_gradient_personal)
        loadingView = LoadingView(requireContext())
        // The loading view doubles as the empty view: it shows loading until the first response or
        // error, after which finishReq switches it to the empty state.
        adapter.setEmptyView(loadingView)
        loadingView?.loading()
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv).addItemDecoration( Decoration.get().hDecoration)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }

    override fun initListener() {
        adapter.setOnItemClickListener { adapter1, view, i ->
            val item = adapter.data[i]
            item.isOpen = !item.isOpen
            // Rebinding the row shows or hides the nested list and flips the arrow.
            adapter.notifyItemChanged(i)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartView).setOnLoadMoreListener {
            viewModel?.nextPage()
        }
        val btSearch = requireView().findViewById<Button>(com.brivario.feelcircle.R.id.btSearch)
        btSearch.clickNoRepeat {
            KeyBoardUtil.closeKeyboard(it)
            val s = requireView().findViewById<ClearEditText>(com.brivario.feelcircle.R.id.etKeyword).text.toString()
            viewModel?.searchPack(s)
        }
    }

    override fun loadData() {
        viewModel?.searchPack("")
    }

    override fun observe() {
        // Errors also end the refresh and loading states, so a failed request does not leave the
        // spinner running.
        viewModel?.errorLiveData?.observe(this) {
            finishReq()
            UIUtils.showToast(it.errorMessage)
        }
        viewModel?.packList?.observe(this) {
            if (it.pageNum == 1) {
                // A first page re-enables load-more that an earlier short page may have switched
                // off.
                requireView().findViewById<SmartRefreshLayout>(com.brivario.feelcircle.R.id.smartView).setNoMoreData(false)
                adapter.setNewData(it.list)
            } else {
                adapter.addData(it.list)

            }
            finishReq()
            // A page shorter than 30 items means there is nothing more to load
            if (it.list.size < 30) {
                requireView().findViewById<SmartRefreshLayout>(com.brivario.feelcircle.R.id.smartView).finishLoadMoreWithNoMoreData()
            }
        }
    }

    private fun finishReq() {
        requireView().findViewById<SmartRefreshLayout>(com.brivario.feelcircle.R.id.smartView).smartDismiss()
        // The adapter displays its empty view only while it holds no rows.
        loadingView?.showEmpty(LoadingView.LoadType.DATA_EMPTY_DEFAULT)

    }
}
