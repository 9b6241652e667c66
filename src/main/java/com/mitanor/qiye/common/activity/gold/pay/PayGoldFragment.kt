/*
 * Shows a paged list of gold-coin spending records in a refreshable recycler view, driven by
 * PayGoldVm. Pull-to-refresh and the empty view's reload ask for page one, and load-more asks for
 * the next page. Three observers react to the view model: one for new list data, one for result
 * codes and one for errors. They update the adapter, the refresh widget and a LoadingView that
 * serves as the adapter's empty view.
 */
package com.mitanor.qiye.common.activity.gold.pay

import androidx.recyclerview.widget.LinearLayoutManager
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.widget.SpaceItemVerticalDecoration
import com.mitanor.qiye.adapter.OutLaySQAdapter
import com.mitanor.shukeui.utils.disableLoad
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.LoadingView
import com.mitanor.qiye.R
import kotlinx.android.synthetic.main.swipe_recyclerview_layout.*

class PayGoldFragment : BaseVmFragment() {

    var vm: PayGoldVm? = null
    // Built on first access. The empty view starts in its loading state, and its reload action
    // requests page one again.
    private val adapter by lazy {
        val adapter: OutLaySQAdapter = OutLaySQAdapter(R.layout.item_outlay_sq)
        val emptyView = LoadingView(requireContext())
        emptyView.loading()
        emptyView.setReloadListener { vm?.getPayList() }
        // This is the only place loadingView is set, so it stays null until the adapter is first
        // read.
        loadingView = emptyView
        adapter.emptyView = emptyView
        adapter
    }

    private var loadingView: LoadingView? = null

    override fun getLayoutId(): Int = R.layout.swipe_recyclerview_layout

    override fun initViewModel() {
        vm = getFragmentViewModel(PayGoldVm::class.java)
    }

    override fun observe() {
        // Each new list turns load-more back on, hides the loading view and replaces the adapter's
        // data.
        vm?.list?.observe(this) {
            smartView.setEnableLoadMore(true)
            loadingView?.dismiss()
            adapter.setNewData(it)
            smartView.smartDismiss()
        }
        vm?.resultLiveData?.observe(this) {
            smartView.smartDismiss()
            // Any code other than 200 shows the no-pay empty state, while 200 only turns load-more
            // off.
            if (it != 200) {
                loadingView?.showEmpty(LoadingView.LoadType.NO_PAY)
            } else {
                smartView.setEnableLoadMore(false)
            }
        }
        vm?.errorLiveData?.observe(this) {
            smartView.smartDismiss()
            smartView.disableLoad()
            // An error code of -1 shows the network error view, and any other code falls back to
            // the same no-pay empty state.
            if (it.errorCode == -1) {
                loadingView?.showInternetError()
            } else {
                loadingView?.showEmpty(LoadingView.LoadType.NO_PAY)
            }
        }
    }

    override fun initView() {
        super.initView()
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.addItemDecoration(SpaceItemVerticalDecoration(2))
        // Reading adapter here runs its lazy block, so loadingView exists before any observer
        // fires.
        rv.adapter = adapter
    }

    override fun initListener() {
        smartView.setOnLoadMoreListener { vm?.loadMorePay() }
        smartView.setOnRefreshListener { vm?.getPayList() }
    }

    override fun loadData() {
        vm?.getPayList()
    }
}
