/*
 * Lists packs for one first-level category and tag. It loads the first page lazily, and again on
 * pull-to-refresh or reload, then loads further pages on scroll. Every request goes through the
 * view model's getPackByLabel with a refresh flag. Its pack list, result code and error live data
 * then drive the adapter, the refresh header and the loading view that serves as the empty view.
 */
package com.mitanor.qiye.enterprise.category

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.mitanor.base.mvvm.LazyVmFragment
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.bean.EnterprisePackListBean
import com.mitanor.qiye.enterprise.common.EnterprisePackAdapter
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.LoadingView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 清单分类->标签页
 */
class EnterprisePackLabelFragment : LazyVmFragment() {
    @CyParam
    private var categoryId = 0 //一级分类id

    @CyParam
    private var tagId = 0 //标签id
    private lateinit var vm: EnterprisePackCategoryVM
    private var loadingView: LoadingView? = null

    /**
     * Creating the adapter also creates loadingView, so loadingView stays null until the adapter
     * is first touched.
     */
    private val adapter: EnterprisePackAdapter<EnterprisePackListBean> by lazy {
        EnterprisePackAdapter<EnterprisePackListBean>().apply {
            loadingView = LoadingView(requireContext())
            setEmptyView(loadingView)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_enterprise_pack_label
    }

    override fun initViewModel() {
        vm = getFragmentViewModel(EnterprisePackCategoryVM::class.java)
    }

    override fun observe() {
        // Each emitted list replaces the adapter's data, after the load-more footer and the
        // refresh header have been closed.
        vm.packMutableLiveData.observe(this, Observer {
            adapter.loadMoreComplete()
            requireView().findViewById<SmartRefreshLayout>(R.id.smartView)
                .smartDismiss()
            adapter.setNewData(it)
        })

        vm.result.observe(this, Observer {
            // Code 200 marks the end of paging; any other code shows the empty state for packs.
            if (it == 200) {
                adapter.loadMoreEnd()
            } else {
                loadingView?.showEmpty(LoadingView.LoadType.ENTERPRISE_PACK)
            }
        })

        vm.errorLiveData.observe(this, Observer {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartView).smartDismiss()
            // Only error code -1 switches to the network-error view; other errors just stop the
            // refresh.
            if (it.errorCode == -1) {
                loadingView?.showInternetError()
            }
        })
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.rvLabelPack).adapter = adapter
    }

    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartView).setOnRefreshListener {
            // The first argument is true for a fresh first load, as here, and false for load-more,
            // which asks for the next page.
            vm.getPackByLabel(true, categoryId, tagId)
        }

        adapter.setOnLoadMoreListener({
            vm.getPackByLabel(false, categoryId, tagId)
        }, requireView().findViewById(R.id.rvLabelPack))

        adapter.setOnItemClickListener { _, _, position ->

            adapter.data[position].extra?.run {
                IntentUtil.go2PackDetail(requireContext(), packId)
            }

        }

        // The adapter is already used earlier in this method, so loadingView has been created by
        // this point.
        loadingView?.setReloadListener {
            vm.getPackByLabel(true, categoryId, tagId)
        }
    }

    override fun lazyLoadData() {
        vm.getPackByLabel(true, categoryId, tagId)
    }
}
