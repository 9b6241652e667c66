/*
 * Shows the pack part of enterprise search results, observing the same activity-scoped
 * EnterpriseSearchVM as the book list. Each search result's packs replace the adapter data, and an
 * error dismisses the loading view and empties the list. Tapping a pack opens its detail page,
 * using 0 when packId is null.
 */
package com.mitanor.qiye.enterprise.search

import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.common.bean.EnterpriseCommonPack
import com.mitanor.qiye.enterprise.search.adapter.SearchPackAdapter
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukeui.view.LoadingView
import kotlinx.android.synthetic.main.fragment_enterprise_search_list.*

class EnterpriseSearchPackFragment  : BaseVmFragment(){

    private lateinit var searchVM:EnterpriseSearchVM

    // Building the adapter also creates loadingView in its empty state and sets it as the
    // adapter's empty view, so an empty result shows that state.
    private val adapter by lazy {
        val mAdapter = SearchPackAdapter()
        loadingView = LoadingView(requireContext())
        loadingView!!.showEmpty(LoadingView.LoadType.ENTERPRISE_SEARCH_PACK)
        mAdapter.setEmptyView(loadingView!!)
        mAdapter
    }

    private var loadingView: LoadingView? = null

    /**
     * 返回布局id
     */
    override fun getLayoutId(): Int = R.layout.fragment_enterprise_search_list

    /**
     * 初始化view model
     */
    override fun initViewModel() {
        searchVM = getActivityViewModel(EnterpriseSearchVM::class.java)
    }

    /**
     * viewModel observe
     */
    override fun observe() {
        searchVM.searchLiveData.observe(this){
            // A null packs list is passed to setNewData unchanged.
            adapter.setNewData(it.packs)
        }
        searchVM.errorLiveData.observe(this) {
            loadingView?.dismiss()
            adapter.setNewData(ArrayList())
        }
    }

    /**
     * 初始化view
     */
    override fun initView() {
        super.initView()
        rvSearchList.adapter = adapter
    }

    /**
     * 初始化监听
     */
    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            val pack = adapter.data[position] as EnterpriseCommonPack
            IntentUtil.go2PackDetail(requireContext(), pack.packId ?: 0)
        }
    }

    /**
     * 加载数据
     */
    override fun loadData() {

    }
}
