/*
 * Shows the user's unlocked learning items in one RecyclerView, switching between a pack list and
 * a book list through a LabelsView, with one adapter per list. Requests go through
 * NewestUnlockVM.getUnlockLearn, and each list result is routed by its type into the matching
 * adapter. A SmartRefreshLayout passed in by the host is reconfigured after every result, and a
 * BuyEvent triggers its auto-refresh. The progress option views read and write the progress type
 * held by the parent's StudyVm.
 */
package com.mitanor.qiye.main.personalmain.fragment

import android.view.View
import android.widget.LinearLayout
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitanor.base.mvvm.LazyVmFragment
import com.mitanor.qiye.R
import com.mitanor.qiye.constant.ProgressType
import com.mitanor.qiye.event.BuyEvent
import com.mitanor.qiye.main.personalmain.adapter.MyStudyUnlockAdapter
import com.mitanor.qiye.main.personalmain.presenter.NewestUnlockVM
import com.mitanor.qiye.personal.main.study.StudyVm
import com.mitanor.shukehttp.bean.LabelType
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.LoadingView
import com.donkingliang.labels.LabelsView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MyStudyUnlockFragment : LazyVmFragment() {
    private val vm: NewestUnlockVM by lazy {
        getFragmentViewModel(NewestUnlockVM::class.java)
    }
    private val loadingView: LoadingView by lazy {
        LoadingView(requireContext())
    }
    private var studyVm: StudyVm? = null
    /**
     * Label whose adapter is shown; it starts on packs to match the adapter attached in initView
     * and changes only inside getCurrentAdapter.
     */
    private var currentLabel = LabelType.LABEL_PACK

    private var smart: SmartRefreshLayout? = null
    fun setSmart(smart: SmartRefreshLayout?) { this.smart = smart }

    private val packAdapter = MyStudyUnlockAdapter()
    private val bookAdapter = MyStudyUnlockAdapter()


    /**
     * Not a plain lookup: on a label change it detaches the single shared loadingView from its old
     * parent, since an Android view can have only one parent, makes it the new adapter's empty
     * view and updates currentLabel.
     */
    private fun getCurrentAdapter(toLabel: LabelType): MyStudyUnlockAdapter {
        val adapter = if (toLabel == LabelType.LABEL_PACK) packAdapter else bookAdapter
        if (toLabel != currentLabel) {
            loadingView.parent?.let {
                if (it is ViewGroup) it.removeView(loadingView)
            }
            adapter.setEmptyView(loadingView)
            currentLabel = toLabel
        }
        return adapter
    }

    override fun getLayoutId(): Int = R.layout.fragment_study_list

    override fun initViewModel() {
        super.initViewModel()
        studyVm = getParentFragmentViewModel(StudyVm::class.java)
    }

    override fun observe() {
        vm.list.observe(this) {
            // Routing by it.type means a result whose type differs from currentLabel also moves
            // the loading view and updates currentLabel.
            getCurrentAdapter(it.type).setNewData(it.list)
            freshPageState()
        }
        vm.errorLiveData.observe(this){
            // The network error appears only when the current adapter has no items, so a failed
            // refresh leaves an already loaded list visible.
            if(getCurrentAdapter(currentLabel).data.size==0) loadingView.showInternetError()
            smartDismiss(smart)
        }

    }

    private val progressTvs: ArrayList<TextView> by lazy {
        arrayListOf(
            requireView().findViewById(R.id.tvProgress0),
            requireView().findViewById(R.id.tvProgress1),
            requireView().findViewById(R.id.tvProgress2)
        )
    }
    /**
     * The loops below index progressTvs by the positions of these values, pairing value n with
     * tvProgress n.
     */
    private val progressTypes = ProgressType.values()
    private fun freshProgress() {
        progressTypes.indices.forEach {
            // Each view's tag holds its ProgressType from initView, so only the view equal to
            // studyVm's current type is marked selected.
            progressTvs[it].isSelected = progressTvs[it].tag == studyVm?.progressType?.value
        }
    }

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        requireView().findViewById<RecyclerView>(R.id.rvPack).layoutManager =
            LinearLayoutManager(context)
        // Packs are attached first to match currentLabel's start value, so the first load sees no
        // label change.
        requireView().findViewById<RecyclerView>(R.id.rvPack).adapter =
            packAdapter.apply { setEmptyView(loadingView) }

        val list = arrayListOf(LabelType.LABEL_PACK, LabelType.LABEL_BOOK)
        requireView().findViewById<LabelsView>(R.id.labelsView).setLabels(list) { label, position, data ->
                data?.value ?: ""
            }
         requireView().findViewById<LabelsView>(R.id.labelsView)
            .setOnLabelClickListener { label, labelObj, position ->
                if (labelObj is LabelType && labelObj != currentLabel) {
                    requireView().findViewById<RecyclerView>(R.id.rvPack).adapter =
                        getCurrentAdapter(labelObj)
                    freshPageState()
                    scrollToTop()
                    // Each switch reloads with the all-progress filter, whatever progress view is
                    // selected.
                    vm.getUnlockLearn(currentLabel, ProgressType.PROGRESS_TYPE_ALL)
                }
            }
        requireView().findViewById<AppCompatTextView>(R.id.tvProgress).text =
            studyVm?.progressType?.value?.showName
        progressTypes.indices.forEach {
            progressTvs[it].text = progressTypes[it].showName
            progressTvs[it].tag = progressTypes[it]
            progressTvs[it].isSelected = progressTvs[it].tag == studyVm?.progressType?.value
        }
        progressTvs.forEach {
            clickNoRepeat(it) {
                // Writes the tapped view's type into the parent's StudyVm and re-marks selection,
                // but issues no reload.
                studyVm?.progressType?.run { value = it.tag as ProgressType }
                freshProgress()
            }
        }
    }

    override fun initListener() {
       // Tapping tvProgress toggles its selected state and shows or hides the llProgress option
       // row with it.
       clickNoRepeat(requireView().findViewById<AppCompatTextView>(R.id.tvProgress)) {
            if (requireView().findViewById<AppCompatTextView>(R.id.tvProgress).isSelected) {
                requireView().findViewById<AppCompatTextView>(R.id.tvProgress).isSelected = false
                requireView().findViewById<LinearLayout>(R.id.llProgress).visibility = View.GONE
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.tvProgress).isSelected = true
                requireView().findViewById<LinearLayout>(R.id.llProgress).visibility = View.VISIBLE
            }
        }
    }

    @Subscribe
    fun event(event: BuyEvent) {
        // The refresh runs only when isViewLoad reports the view loaded.
        if (isViewLoad()) smart?.autoRefresh()
    }


    override fun lazyLoadData() {
        // Load more stays off because getUnlockLearn takes no page; footers are cleared from the
        // current adapter before fetching.
        smart?.setEnableLoadMore(false)
        getCurrentAdapter(currentLabel).removeAllFooterView()
        vm.getUnlockLearn(currentLabel, ProgressType.PROGRESS_TYPE_ALL)
        scrollToTop()
    }

    private fun freshPageState() {
        smart?.setEnableLoadMore(false)
        smart?.setEnableRefresh(true)
        // Switches the shared loading view to its unlock empty state after each result or label
        // switch.
        loadingView.showEmpty(LoadingView.LoadType.UNLOCK)
        smartDismiss(smart)
    }
    private fun scrollToTop(){
        //滚动到顶部
        (requireView().findViewById<RecyclerView>(R.id.rvPack).layoutManager as LinearLayoutManager).scrollToPosition(
            0
        )
    }

    /**
     * Lets the host restore refresh settings, skipped until isViewLoad reports the view loaded.
     */
    fun resetSmart() {
        if (isViewLoad()) {
            freshPageState()
        }
    }
}
