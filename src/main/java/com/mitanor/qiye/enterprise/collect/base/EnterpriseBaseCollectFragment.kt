/*
 * Drives a lazily loaded list of collected items with a manage mode for bulk deletion. Subclasses
 * supply the layout manager, the adapter and the data ViewModel. The shared EnterpriseCollectVM
 * holds the manage flag. Results reach the adapter through dataVM LiveData, while refresh,
 * load-more, reload and BuyEvent each call back into dataVM. observe and initListener both use the
 * lateinit adapter created in initView, so they fail if they run before it.
 */
package com.mitanor.qiye.enterprise.collect.base

import android.graphics.Color
import android.view.View
import com.mitanor.base.mvvm.LazyVmFragment
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.collect.EnterpriseCollectVM
import com.mitanor.qiye.event.BuyEvent
import com.mitanor.qiye.utils.DialogUtils
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.elevation
import com.mitanor.shukeui.utils.showFoot
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.LoadingView
import com.mitanor.shukeui.view.BrivaRioDialogUtils
import kotlinx.android.synthetic.main.fragment_enterprise_collect.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class EnterpriseBaseCollectFragment : LazyVmFragment() {
    private lateinit var adapter: EnterpriseBaseCollectAdapter

    private lateinit var collectVM: EnterpriseCollectVM
    private lateinit var dataVM: EnterpriseBaseCollectVM

    /**
     * Set only by setAllSelectText; the select-all button reads it to decide whether to select or
     * clear everything.
     */
    private var isAllSelect = false

    override fun getLayoutId(): Int = R.layout.fragment_enterprise_collect

    override fun initViewModel() {
        collectVM = getActivityViewModel(EnterpriseCollectVM::class.java)
        dataVM = getCollectDataVM()
    }

    override fun observe() {
        // Switches the adapter's mode, refreshes the select-all label and shows the delete bar
        // only while managing.
        collectVM.manageLiveData.observe(this, {
            adapter.manage(it)
            setAllSelectText()
            clDelete.visibility = if (it) View.VISIBLE else View.GONE
        })

        dataVM.dataLiveData.observe(this, {
            loadingView.dismiss()
            smartCollect.smartDismiss()
            val contents = it.map { collect ->
                collect.isManage = collectVM.manageLiveData.value ?: false
                collect
            }.toMutableList()
            adapter.setNewData(contents)
            setAllSelectText()
        })

        dataVM.deleteLiveData.observe(this, {
            // Calls changeManage and closes the loading dialog opened before the delete.
            collectVM.changeManage()

            BrivaRioDialogUtils.dismiss()
        })

        dataVM.result.observe(this, {
            // A result of 200 turns off load-more and adds a footer; any other value shows the
            // empty placeholder.
            if (it == 200) {
                smartCollect.setEnableLoadMore(false)
                adapter.showFoot()
            } else {
                loadingView.showEmpty(LoadingView.LoadType.DATA_EMPTY_DEFAULT)
            }
        })

        dataVM.errorLiveData.observe(this, {
            smartCollect.smartDismiss()
            loadingView.showInternetError()
        })

        dataVM.deleteErrorLiveData.observe(this, {
            BrivaRioDialogUtils.dismiss()
        })
    }

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)

        setLayoutManager()

        loadingView.setBackgroundColor(Color.TRANSPARENT)

        adapter = getCollectAdapter()

        clDelete.elevation(DensityUtil.dip2px(5f))

        rvCollect.adapter = adapter
    }

    @Subscribe
    fun event(event: BuyEvent) {
        // Reloads only once the view exists, because the data observers update views.
        if (isViewLoad()) {
            dataVM.getData()
        }
    }

    override fun initListener() {
        tvAllSelect.clickNoRepeat {
            adapter.allSelect(!isAllSelect)
            setAllSelectText()
        }

        tvDelete.clickNoRepeat {
            if (adapter.getSelectCount() == 0) {
                UIUtils.showToast("请选中记录")
                return@clickNoRepeat
            }

            // The confirmation wording depends on whether the selection covers every item in the
            // adapter.
            val text = if (adapter.getSelectCount() == adapter.data.size) {
                "您确定要清除所有记录吗？"
            } else {
                "您确定要清除选中的记录吗?"
            }
            DialogUtils.whether(requireActivity(), text) {
                BrivaRioDialogUtils.showLoading(activity, "正在删除")
                // Either deleteLiveData or deleteErrorLiveData dismisses the dialog shown above.
                dataVM.delete(adapter.getSelectIds())
            }
        }

        smartCollect.setOnRefreshListener {
            // Turns load-more back on and removes the footer that a 200 result added.
            smartCollect.setEnableLoadMore(true)
            adapter.removeAllFooterView()
            dataVM.getData()
        }

        smartCollect.setOnLoadMoreListener {
            dataVM.loadMoreBook()
        }

        adapter.setNotifySelect {
            setAllSelectText()
        }

        loadingView.setReloadListener {
            dataVM.getData()
            loadingView.loading()
        }
    }

    private fun setAllSelectText() {
        // Compares the ViewModel's selection count with the loaded list size. For example, 3 of 3
        // sets the cancel-all label and true, while 2 of 3 or a null list sets the select-all
        // label and false. An empty list with 0 selected counts as all selected.
        tvAllSelect.text = if (dataVM.dataLiveData.value != null && dataVM.getSelectCount() == dataVM.dataLiveData.value!!.size) {
            isAllSelect = true
            "取消全选"
        } else {
            isAllSelect = false
            "全选"
        }
    }

    override fun lazyLoadData() {
        dataVM.getData()
        // The spinner stays until dataLiveData dismisses it or errorLiveData replaces it with the
        // network error view.
        loadingView.loading()
    }

    abstract fun setLayoutManager()
    abstract fun getCollectAdapter(): EnterpriseBaseCollectAdapter
    abstract fun getCollectDataVM(): EnterpriseBaseCollectVM
}
