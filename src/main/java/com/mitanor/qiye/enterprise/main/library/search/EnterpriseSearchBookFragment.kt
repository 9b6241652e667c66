/*
 * Shows book search results in a refreshable list and opens the player or the book detail screen
 * when an item is tapped. search stores the keyword and asks EnterpriseSearchBookVM for results,
 * and refresh, load-more and the loading view's reload button all reuse that stored keyword. The
 * view model's list, result-code and error LiveData then drive the list, its footer and the
 * loading view.
 */
package com.mitanor.qiye.enterprise.main.library.search

import android.view.ViewGroup
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.isListEmpty
import com.mitanor.qiye.R
import com.mitanor.qiye.common.base.BaseSearchFragment
import com.mitanor.qiye.enterprise.adapter.EnterpriseBookItemLinearAdapter
import com.mitanor.qiye.enterprise.common.bean.EnterpriseCommonBook
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukeui.utils.showFoot
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.Decorate
import com.mitanor.shukeui.view.LoadingView
import kotlinx.android.synthetic.main.list_common_layout.view.*

class EnterpriseSearchBookFragment : BaseSearchFragment() {

    // Building the adapter also creates loadingView and sets it as the empty view, so loadingView
    // stays null until the adapter is first touched.
    private val adapter by lazy {
        val searchAdapter = EnterpriseBookItemLinearAdapter<EnterpriseCommonBook>()
        loadingView = LoadingView(requireContext())
        searchAdapter.emptyView = loadingView
        searchAdapter
    }
    private var loadingView: LoadingView? = null
    private var searchVM: EnterpriseSearchBookVM? = null
    private var currentKeyWord = ""

    override fun initViewModel() {
        searchVM = getFragmentViewModel(EnterpriseSearchBookVM::class.java)
    }

    override fun getLayoutId(): Int = R.layout.list_common_layout

    override fun loadData() {
    }

    override fun initView() {
        super.initView()
        // Touching adapter here runs the lazy block, so loadingView is non-null for the rest of
        // initView.
        adapter.emptyView = loadingView
        requireView().rvList.adapter = adapter
        requireView().rvList.setPadding(DensityUtil.dip2px(20f), 0, 0, 0)
        requireView().rvList.addItemDecoration(Decorate(0, 24))
        val smart = requireView().smartView
        val lp = smart.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = DensityUtil.dip2px(20f)
        smart.layoutParams = lp
        loadingView?.setBackgroundColor(0)
    }

    override fun initListener() {
        requireView().smartView.setOnRefreshListener {
            searchVM?.search(currentKeyWord)
            // A 200 result may have turned load-more off, so a fresh search turns it back on and
            // drops the end-of-list footer.
            requireView().smartView.setEnableLoadMore(true)
            adapter.removeAllFooterView()
        }
        requireView().smartView.setOnLoadMoreListener {
            searchVM?.loadMore(currentKeyWord)
        }
        adapter.setOnItemClickListener { _, _, position ->
            //点击详情
            adapter.data[position].extra?.apply {
                // A missing extra means the tap does nothing. lockStatus 1 opens the player, any
                // other value opens the detail page, and a null contentId is sent as 0.
                if (lockStatus == 1) {
                    //播放
                    IntentUtil.go2Player(requireContext(),
                        PlayerParameter(contentId?:0, 1)
                    )
                } else {
                    //详情
                    IntentUtil.go2BookDetail(requireContext(),contentId?:0)
                }
            }
        }
        loadingView?.setReloadListener {
            searchVM?.search(currentKeyWord)
        }
    }

    override fun observe() {
        searchVM?.contentListLiveData?.observe(this) {
            loadingView?.dismiss()
            requireView().smartView.smartDismiss()
            adapter.setNewData(it)
        }
        searchVM?.result?.observe(this) {
            when (it) {
                // A 200 code is handled as the end of the list, so the footer shows and load-more
                // stops. Every other code shows the empty-search view.
                200 -> {
                    adapter.showFoot()
                    requireView().smartView.setEnableLoadMore(false)
                }
                else -> loadingView?.showEmpty(LoadingView.LoadType.ENTERPRISE_SEARCH_BOOK)
            }
        }
        searchVM?.errorLiveData?.observe(this) {
            requireView().smartView.smartDismiss()
            loadingView?.showInternetError()
        }
    }

    override fun search(keyWord: String) {
        // Old results are cleared first so that the loading view, which is the adapter's empty
        // view, becomes visible.
        if (adapter.data.isListEmpty().not()){
            adapter.data.clear()
            adapter.notifyDataSetChanged()
        }
        loadingView?.loading()
        currentKeyWord = keyWord
        searchVM?.search(keyWord)
    }
}
