/*
 * Drives a history list screen whose list view model and adapter come from subclasses, tying them
 * to a shared progress filter, a manage-and-delete mode, pull-to-refresh and paging. Picking a
 * progress type in StudyVm updates the label and asks dataVM to load that type's list. Loaded data
 * flows into the adapter, and a result code then either ends paging or shows the empty view.
 * Manage mode lives in the activity-scoped EnterpriseHistoryVM; a finished delete toggles it again
 * through changeManage. The adapter is lateinit and assigned in initView, so every observer and
 * listener that touches it relies on initView having run first.
 */
package com.mitanor.qiye.enterprise.history.base

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.mitanor.base.mvvm.LazyVmFragment
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.constant.ProgressType
import com.mitanor.qiye.enterprise.history.EnterpriseHistoryVM
import com.mitanor.qiye.personal.main.study.StudyVm
import com.mitanor.qiye.utils.DialogUtils
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.elevation
import com.mitanor.shukeui.utils.showFoot
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.LoadingView
import com.mitanor.shukeui.view.BrivaRioDialogUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

abstract class EnterpriseBaseHistoryFragment : LazyVmFragment() {
    /**
     * Holds the selected ProgressType; its value drives both the filter buttons and which list
     * dataVM loads.
     */
    private val studyVm by lazy { getFragmentViewModel(StudyVm::class.java) }
    /**
     * Looks the views up again on every access and builds a new list, so index i always matches
     * progressTypes[i]; there are only three views, so ProgressType must not have more than three
     * values.
     */
    private val progressTvs
        get() = arrayListOf(
            requireView().findViewById<TextView>(R.id.tvProgress0),
            requireView().findViewById<TextView>(R.id.tvProgress1),
            requireView().findViewById<TextView>(R.id.tvProgress2)
        )
    private val progressTypes =
        ProgressType.values()
    private lateinit var historyVM: EnterpriseHistoryVM
    private lateinit var dataVM: EnterpriseBaseHistoryVM
    private lateinit var adapter: EnterpriseBaseHistoryAdapter
    /**
     * Doubles as the adapter's empty view, so its loading, empty and error states fill the list
     * area when there are no rows.
     */
    private val loadingView by lazy {
        LoadingView(requireContext()).apply {
            setBackgroundColor(Color.TRANSPARENT)
            loading()
        }
    }

    override fun getLayoutId() = R.layout.fragment_enterprise_history

    override fun initViewModel() {
        historyVM = getActivityViewModel(EnterpriseHistoryVM::class.java)
    dataVM = getHistoryDataVM()
    }

    abstract fun getHistoryDataVM(): EnterpriseBaseHistoryVM

    override fun observe() {
        // A new progress type replaces the dropdown label and reloads the list for that type.
        studyVm.progressType.observe(this, Observer {
            requireView().findViewById<AppCompatTextView>(R.id.tvProgress).text = it.showName
            dataVM.getContentList(it)
        })
        // Manage mode switches the adapter's selection UI, refreshes the all-select label and
        // shows or hides the delete bar.
        historyVM.manageLiveData.observe(this, Observer {
            adapter.manage(it)
            setAllSelectText()
            requireView().findViewById<ConstraintLayout>(R.id.clDelete)
                .isVisible = it
        })
        dataVM.dataLiveData.observe(this, Observer {
            loadingView.dismiss()
            requireView().findViewById<SmartRefreshLayout>(R.id.smartHistory).smartDismiss()

            // Each new row takes the current manage flag, so rows loaded while managing also show
            // selection; a missing flag counts as false.
            val b = historyVM.manageLiveData.value ?: false
            it.forEach { bean -> bean.isManage = b }
            adapter.setNewData(it.toMutableList())
            setAllSelectText()
        })
        dataVM.deleteLiveData.observe(this, Observer {
            historyVM.changeManage()
            BrivaRioDialogUtils.dismiss()
        })
        // A result of 200 turns off load-more and adds the adapter footer, which the refresh
        // listener later removes; any other code shows the default empty state.
        dataVM.result.observe(this, Observer {
            when (it) {
                200 -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartHistory)
                        .setEnableLoadMore(false)
                    adapter.showFoot()
                }
                else -> {
                    loadingView.showEmpty(LoadingView.LoadType.DATA_EMPTY_DEFAULT)
                }
            }
        })
        // On error the loading dialog and refresh spinner are closed, and the empty view switches
        // to the network error state with its reload action.
        dataVM.errorLiveData.observe(this, Observer {
            BrivaRioDialogUtils.dismiss()
            requireView().findViewById<SmartRefreshLayout>(R.id.smartHistory).smartDismiss()
            loadingView.showInternetError()
        })
    }

    abstract fun getHistoryAdapter(): EnterpriseBaseHistoryAdapter

    override fun initView() {
        super.initView()
        // Each TextView's tag holds its ProgressType, so the click handler and freshProgress can
        // read the type back from the view.
        for (i in progressTypes.indices) {
            progressTvs[i].text = progressTypes[i].showName
            progressTvs[i].tag = progressTypes[i]
            progressTvs[i].isSelected = progressTvs[i].tag == studyVm.progressType.value
        }
        progressTvs.forEach {
            it.clickNoRepeat {
                studyVm.progressType.value = it.tag as ProgressType
                freshProgress()
            }
        }
        adapter = getHistoryAdapter()
        adapter.setEmptyView(loadingView)
        requireView().findViewById<ConstraintLayout>(R.id.clDelete)
            .elevation(DensityUtil.dip2px(5f))
        requireView().findViewById<RecyclerView>(R.id.rvHistory).adapter = adapter
        requireView().findViewById<AppCompatTextView>(R.id.tvProgress).text =
            studyVm.progressType.value?.showName
    }

    /**
     * Marks as selected only the button whose tag equals the current progress type.
     */
    private fun freshProgress() {
        for (i in progressTypes.indices) {
            progressTvs[i].isSelected = progressTvs[i].tag == studyVm.progressType.value
        }
    }

    override fun initListener() {
        requireView().findViewById<AppCompatTextView>(R.id.tvProgress).clickNoRepeat {
            // The label's selected state also records whether the llProgress dropdown is open, so
            // each click flips both together.
            if (requireView().findViewById<AppCompatTextView>(R.id.tvProgress).isSelected) {
                requireView().findViewById<AppCompatTextView>(R.id.tvProgress).isSelected = false
                requireView().findViewById<LinearLayout>(R.id.llProgress).visibility = View.GONE
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.tvProgress).isSelected = true
                requireView().findViewById<LinearLayout>(R.id.llProgress).visibility = View.VISIBLE
            }
        }
        // isAllSelect comes from the last setAllSelectText call, so this toggles between selecting
        // everything and clearing the selection.
        requireView().findViewById<TextView>(R.id.tvAllSelect).clickNoRepeat {
            adapter.allSelect(!isAllSelect)
            setAllSelectText()
        }
        requireView().findViewById<TextView>(R.id.tvDelete).clickNoRepeat {
            if (adapter.selectCount == 0) {
                UIUtils.showToast("请选中记录")
                return@clickNoRepeat
            }
            // The prompt tells a partial delete apart from one where every loaded row is selected.
            val message =
                if (adapter.selectCount != adapter.data.size) "您确定要清除选中的记录吗?" else "您确定要清除所有记录吗？"
            DialogUtils.whether(requireContext(), message) {
                BrivaRioDialogUtils.showLoading(activity, "正在删除")
                dataVM.delete(adapter.selectIds)
            }
        }
        // Refresh turns load-more back on and removes the footer added after a 200 result, then
        // reloads the current type; this needs progressType to be non-null.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartHistory).setOnRefreshListener {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartHistory).setEnableLoadMore(true)
            adapter.removeAllFooterView()
            dataVM.getContentList(studyVm.progressType.value!!)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartHistory).setOnLoadMoreListener {
            dataVM.nextPage()
        }
        adapter.setNotifySelect {
            setAllSelectText()
        }
        loadingView.setReloadListener {
            dataVM.getContentList(studyVm.progressType.value!!)
            loadingView.loading()
        }
    }

    private var isAllSelect = false
    /**
     * Counts as all-selected when dataVM.selectCount equals the loaded list size: for example, 5
     * of 5 gives "取消全选", and 3 of 5 gives "全选". An empty loaded list with a count of 0 also counts
     * as all-selected.
     */
    private fun setAllSelectText() {
        requireView().findViewById<TextView>(R.id.tvAllSelect).text =
            when (dataVM.dataLiveData.value != null && dataVM.selectCount == dataVM.dataLiveData.value!!.size) {
                true -> {
                    isAllSelect = true
                    "取消全选"
                }
                else -> {
                    isAllSelect = false
                    "全选"
                }
            }
    }

    /**
     * First load when the fragment is lazily shown; it needs progressType already set and puts the
     * empty view in its loading state.
     */
    override fun lazyLoadData() {
        dataVM.getContentList(studyVm.progressType.value!!)
        loadingView.loading()
    }
}
