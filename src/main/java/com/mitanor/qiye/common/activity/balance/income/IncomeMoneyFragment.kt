/*
 * Shows a pull-to-refresh, load-more list of income records backed by IncomeMoneyVm. Loading
 * starts in loadData, a pull refreshes from the first page, and reaching the end asks for the next
 * page. Three LiveData streams drive the view: list replaces the adapter data, resultLiveData
 * turns load-more off or shows the empty state, and errorLiveData chooses between a network-error
 * view and an empty view in the shared LoadingView.
 */
package com.mitanor.qiye.common.activity.balance.income

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.widget.SpaceItemVerticalDecoration
import com.mitanor.qiye.R
import com.mitanor.qiye.adapter.InComeAdapter
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.LoadingView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class IncomeMoneyFragment : BaseVmFragment() {
    var vm: IncomeMoneyVm? = null
    /**
     * Built on first access, which happens in initView. That access also creates loadingView in
     * its loading state and sets it as the adapter's empty view, so loadingView stays null until
     * then and every use of it is a safe call.
     */
    private val adapter by lazy {
        val adapter = InComeAdapter(R.layout.item_income)
        loadingView = LoadingView(requireContext())
        loadingView?.loading()
        // Reload from the empty or error view starts again at the first page.
        loadingView?.setReloadListener {
            vm?.getIncomeList()
        }
        adapter.setEmptyView(loadingView)
        adapter
    }
    private var loadingView: LoadingView? = null
    override fun initViewModel() {
        vm = getFragmentViewModel(IncomeMoneyVm::class.java)
    }

    override fun observe() {
        // Every new list turns load-more back on, because a 200 result code below may have turned
        // it off.
        vm?.list?.observe(this) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartView).setEnableLoadMore(true)
            loadingView?.dismiss()
            adapter.setNewData(it)
            requireView().findViewById<SmartRefreshLayout>(R.id.smartView).smartDismiss()
        }
        vm?.resultLiveData?.observe(this) { code ->
            requireView().findViewById<SmartRefreshLayout>(R.id.smartView).smartDismiss()
            when (code) {
                200 ->{
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartView).setEnableLoadMore(false)
                }
                else ->{
                    loadingView?.showEmpty(LoadingView.LoadType.NO_INCOME)
                }
            }
        }
        vm?.errorLiveData?.observe(this) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartView).smartDismiss()
            it.run {
                // An errorCode of -1 shows the network-error view, and any other code falls back
                // to the no-income empty view.
                when(errorCode){
                    -1 ->{
                        loadingView?.showInternetError()
                    }
                    else ->{
                        loadingView?.showEmpty(LoadingView.LoadType.NO_INCOME)
                    }
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv).addItemDecoration(SpaceItemVerticalDecoration(2))
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }

    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartView).setOnLoadMoreListener {
            vm?.loadMoreIncome()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartView).setOnRefreshListener {
            vm?.getIncomeList()
        }
    }

    override fun loadData() {
        vm?.getIncomeList()
    }

    override fun getLayoutId(): Int {
        return R.layout.swipe_recyclerview_layout
    }


}
