/*
 * Shows a paged, swipe-refreshable list of gold coin income entries backed by IncomeGoldVm. The
 * first load and pull-to-refresh call getIncomeList, and pulling up calls loadMoreIncome. Three
 * LiveData streams drive the UI: new list data replaces the adapter contents, result codes either
 * show the empty state or stop further paging, and errors show a network or empty state.
 */
package com.mitanor.qiye.common.activity.gold.income

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.widget.SpaceItemVerticalDecoration
import com.mitanor.qiye.R
import com.mitanor.qiye.adapter.InComeSQAdapter
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.LoadingView
import kotlinx.android.synthetic.main.swipe_recyclerview_layout.view.*

class IncomeGoldFragment : BaseVmFragment() {
    private var loadingView: LoadingView? = null

    // loadingView is only assigned here, so until the adapter is first touched in initView every
    // loadingView?. call is a no-op; its reload action requests page one again.
    private val adapter by lazy {
        val view = InComeSQAdapter(R.layout.item_income_sq)
        loadingView = LoadingView(requireContext()).apply {
            loading()
            setReloadListener {
                vm?.getIncomeList()
            }
        }

        view.emptyView = loadingView
        view
    }

    var vm: IncomeGoldVm? = null

    override fun getLayoutId(): Int {
        return R.layout.swipe_recyclerview_layout
    }

    override fun initViewModel() {
        vm = getFragmentViewModel(IncomeGoldVm::class.java)
    }

    override fun observe() {
        vm?.list?.observe(this, Observer {
            // Each new list turns paging back on, since an earlier 200 result may have switched it
            // off.
            requireView().smartView.setEnableLoadMore(true)
            loadingView?.dismiss()
            adapter.setNewData(it)
            requireView().smartView.smartDismiss()
        })
        vm?.resultLiveData?.observe(this, Observer {
            requireView().smartView.smartDismiss()
            // Any code other than 200 shows the no-income empty view instead.
            if (it != 200) {
                loadingView?.showEmpty(LoadingView.LoadType.NO_INCOME)
            } else {
                // 200 means there is nothing more to load
                requireView().smartView.setEnableLoadMore(false)
            }
        })
        vm?.errorLiveData?.observe(this, Observer {
            requireView().smartView.smartDismiss()
            // An errorCode of -1 is treated as a connectivity failure; every other code falls back
            // to the no-income view.
            if (it.errorCode == -1) {
                loadingView?.showInternetError()
            } else {
                loadingView?.showEmpty(LoadingView.LoadType.NO_INCOME)
            }
        })
    }

    override fun initView() {
        super.initView()
        requireView().rv.layoutManager = LinearLayoutManager(requireContext())
        requireView().rv.addItemDecoration(SpaceItemVerticalDecoration(2))
        requireView().rv.adapter = adapter
    }

    override fun initListener() {
        // Refresh and load more differ only in whether the view model resets the page or advances
        // it.
        requireView().smartView.setOnLoadMoreListener {
            vm?.loadMoreIncome()
        }
        requireView().smartView.setOnRefreshListener {
            vm?.getIncomeList()
        }
    }

    override fun loadData() {
        vm?.getIncomeList()
    }
}
