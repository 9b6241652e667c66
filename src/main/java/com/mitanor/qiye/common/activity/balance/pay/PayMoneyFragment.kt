/*
 * Shows a paged list of pay entries in a pull-to-refresh recycler, driven by PayMoneyVm. The first
 * load and each refresh call getPayList, and each load-more calls loadMorePay. The fragment
 * observes the view model's list, resultLiveData and errorLiveData to fill the adapter, stop the
 * refresh/load indicators, and switch the shared LoadingView between loading, empty and
 * network-error states.
 */
package com.mitanor.qiye.common.activity.balance.pay

import androidx.recyclerview.widget.LinearLayoutManager
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.utils.DeprecatedUtil
import com.mitanor.base.widget.SpaceItemVerticalDecoration
import com.mitanor.qiye.R
import com.mitanor.qiye.adapter.ExpenditureAdapter
import com.mitanor.shukeui.utils.disableLoad
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.LoadingView
import kotlinx.android.synthetic.main.swipe_recyclerview_layout.*

class PayMoneyFragment : BaseVmFragment() {
    private var vm: PayMoneyVm? = null
    private var loadingView: LoadingView? = null
    // Building the adapter also creates loadingView and installs it as the empty view, so
    // loadingView stays null until the adapter is first read in initView; its reload button asks
    // for page one again.
    private val adapter by lazy {
        ExpenditureAdapter(R.layout.item_income, DeprecatedUtil.getColor(requireContext(),R.color.color_69B783)).apply {
            loadingView = LoadingView(requireContext()).apply {
                loading()
                setReloadListener {
                    vm?.getPayList()
                }
            }
            setEmptyView(loadingView)
        }
    }

    override fun initViewModel() {
        vm = getFragmentViewModel(PayMoneyVm::class.java)
    }

    override fun observe() {
        vm?.list?.observe(this,{
            // Each new list turns load-more back on, because a 200 result or any error turns it
            // off.
            smartView.setEnableLoadMore(true)
            loadingView?.dismiss()
            adapter.setNewData(it)
            smartView.smartDismiss()
        })
        vm?.resultLiveData?.observe(this,{
            smartView.smartDismiss()
            // Any result other than 200 shows the empty state; 200 stops further loading
            if (it == null || it != 200) {
                loadingView?.showEmpty(LoadingView.LoadType.NO_PAY)
            } else {
                smartView.setEnableLoadMore(false)
            }
        })
        vm?.errorLiveData?.observe(this,{
            smartView.smartDismiss()
            smartView.disableLoad()
            // An errorCode of -1 is shown as a network failure with a retry; every other error
            // code falls back to the same empty state as a non-200 result.
            if (it.errorCode == -1) {
                loadingView?.showInternetError()
            } else {
                loadingView?.showEmpty(LoadingView.LoadType.NO_PAY)
            }
        })
    }

    override fun initView() {
        super.initView()
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.addItemDecoration(SpaceItemVerticalDecoration(2))
        // Reading the adapter here runs the lazy block, which creates loadingView before any
        // observer uses it.
        rv.adapter = adapter
    }

    override fun initListener() {
        smartView.setOnLoadMoreListener {
            vm?.loadMorePay()
        }
        smartView.setOnRefreshListener {
            vm?.getPayList()
        }
    }

    override fun loadData() {
        vm?.getPayList()
    }


    override fun getLayoutId(): Int = R.layout.swipe_recyclerview_layout
}
