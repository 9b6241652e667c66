/*
 * Shows a paged list of recent learning history under two labels, pack and book, filtered by a
 * progress type that lives in the parent fragment's StudyVm. Any change to that progress type
 * triggers a reload through RecentLearnVM. The `list` LiveData sends each result to the adapter
 * for the result's label, replacing the items on page 1 and appending them on later pages. One
 * LoadingView serves as the empty view and is moved between the two adapters. Refresh and
 * load-more come from a SmartRefreshLayout passed in through setSmart, and load-more stays enabled
 * only while the active list holds a non-zero multiple of 30 items.
 */
package com.mitanor.qiye.main.personalmain.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitanor.base.mvvm.LazyVmFragment
import com.mitanor.qiye.R
import com.mitanor.qiye.constant.ProgressType
import com.mitanor.qiye.event.BuyEvent
import com.mitanor.qiye.main.personalmain.adapter.MyStudyHistoryAdapter
import com.mitanor.qiye.personal.main.study.StudyVm
import com.mitanor.shukehttp.bean.LabelType
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.LoadingView
import com.donkingliang.labels.LabelsView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MyStudyHistoryFragment : LazyVmFragment () {

    private var studyVm: StudyVm? = null

    private var smart: SmartRefreshLayout? = null
    fun setSmart(smart: SmartRefreshLayout?) { this.smart = smart }
    /**
     * Starts as LABEL_PACK to match packAdapter, which initView attaches first. getCurrentAdapter
     * changes this value and compares against it to decide whether the loading view must move.
     */
    private var currentLabel = LabelType.LABEL_PACK
    private  val vm :RecentLearnVM by lazy {
        getFragmentViewModel (RecentLearnVM::class.java)
    }
    private  val loadingView: LoadingView by lazy {
        LoadingView (requireContext ())
    }
    /**
     * Holds the last page received for the current label; loadMore asks for page + 1.
     */
    private var page =1
    private val packAdapter = MyStudyHistoryAdapter ()
    private val bookAdapter = MyStudyHistoryAdapter ()

    // Switching labels moves the shared loading view to the target adapter as its empty view
    private fun getCurrentAdapter (toLabel: LabelType):MyStudyHistoryAdapter{
        val adapter = if (toLabel == LabelType.LABEL_PACK) packAdapter else bookAdapter
        if (toLabel!= currentLabel){
            (loadingView.parent as? ViewGroup)?.removeView (loadingView)
            adapter.setEmptyView (loadingView)
            // This call switches the active label as a side effect, so any caller that passes a
            // different label changes currentLabel.
            currentLabel = toLabel
        }
        return adapter
    }

    override fun initViewModel () {
        super.initViewModel ()
        studyVm = getParentFragmentViewModel (StudyVm::class.java)
    }

    override fun observe () {
        // Each progress type change updates the header text and reloads the current label from its
        // first page.
        studyVm?.progressType?.observe (this){
            requireView ().findViewById<AppCompatTextView>(R.id.tvProgress).text = it.showName
            vm.getRecentLearn (currentLabel, it)
        }
        vm.list.observe (this){
            // Passing the result's own type makes that label current through getCurrentAdapter,
            // before the page check below runs.
            val adapter = getCurrentAdapter (it.type)
            if (it.data.currentPage == 1){
                adapter.setNewData(it.data.historyContents)
            }else{
                adapter.addData(it.data.historyContents?: ArrayList ())
            }
            if (currentLabel == it.type){
                page = it.data.currentPage
            }
            freshPageState ()
        }
        vm.errorLiveData.observe (this){
            // The network-error view appears only when the active list is empty, so items already
            // shown stay in place.
            if (getCurrentAdapter (currentLabel).data.size == 0){
                loadingView.showInternetError ()
            }
            smartDismiss (smart)
        }
    }

    private val progressTvs by lazy {
        arrayListOf (
            requireView ().findViewById<TextView>(R.id.tvProgress0),
            requireView ().findViewById<TextView>(R.id.tvProgress1),
            requireView ().findViewById<TextView>(R.id.tvProgress2),
        )
    }
    private val progressTypes = ProgressType.values ()

    private fun freshProgress (){
        for (i in progressTypes.indices) {
            // Each tag holds the ProgressType assigned in initView, so this compares enum values
            // to mark the chosen option.
            progressTvs[i].isSelected = progressTvs[i].tag == studyVm?.progressType?.value
        }
    }

    override fun initView () {
        super.initView ()
        // Subscribes this fragment so that event() receives BuyEvent.
        EventBus.getDefault ().register (this)
        requireView ().findViewById<RecyclerView>(R.id.rvPack).layoutManager = LinearLayoutManager (context)
        requireView ().findViewById<RecyclerView>(R.id.rvPack).adapter = packAdapter.apply {
            setEmptyView (loadingView)
        }
        requireView ().findViewById<LabelsView>(R.id.labelsView).setLabels(
            arrayListOf (LabelType.LABEL_PACK,LabelType.LABEL_BOOK)) { label, index, data ->
            data?.value ?: ""
        }
        requireView ().findViewById<LabelsView>(R.id.labelsView).setOnLabelClickListener { label, data, index ->
            if (data is LabelType && data != currentLabel){
                // Both labels share the rvPack RecyclerView, and switching only swaps its adapter.
                requireView ().findViewById<RecyclerView>(R.id.rvPack).adapter = getCurrentAdapter (data)
                freshPageState ()
                scrollToTop ()
                // The `!!` throws if the shared progress type has no value yet.
                vm.getRecentLearn (currentLabel, studyVm?.progressType?.value!!)
            }
        }

        requireView ().findViewById<AppCompatTextView>(R.id.tvProgress).visibility = View.VISIBLE
        requireView ().findViewById<AppCompatTextView>(R.id.tvProgress).text = studyVm?.progressType?.value?.showName
        for (i in progressTypes.indices) {
            progressTvs[i].text = progressTypes[i].showName
            progressTvs[i].tag = progressTypes[i]
            progressTvs[i].isSelected = progressTvs[i].tag == studyVm?.progressType?.value
        }
        progressTvs.forEach {
            it.clickNoRepeat {
                // Setting this value fires the progressType observer, which reloads the list.
                studyVm?.progressType?.value = it.tag as ProgressType
                freshProgress ()
            }
        }


    }

    override fun initListener () {
        // Toggles the llProgress dropdown, and the selected state of tvProgress tracks whether the
        // dropdown is visible.
        requireView ().findViewById<AppCompatTextView>(R.id.tvProgress).clickNoRepeat {
            if (requireView ().findViewById<AppCompatTextView>(R.id.tvProgress).isSelected){
                requireView ().findViewById<AppCompatTextView>(R.id.tvProgress).isSelected = false
                requireView ().findViewById<LinearLayout>(R.id.llProgress).visibility = View.GONE
            }else{
                requireView ().findViewById<AppCompatTextView>(R.id.tvProgress).isSelected = true
                requireView ().findViewById<LinearLayout>(R.id.llProgress).visibility = View.VISIBLE
            }
        }
    }

    @Subscribe
    fun event (event: BuyEvent){
        // Ignored until the view is loaded; otherwise it starts a refresh on the external layout.
        if (isViewLoad ()){
            smart?.autoRefresh ()
        }
    }

    /**
     * Recomputes the load-more state, for example after the external layout is reused.
     */
    fun resetSmart (){
        if (isViewLoad ()){
            freshPageState ()
        }
    }



    override fun getLayoutId (): Int =R.layout.fragment_study_list


    override fun lazyLoadData () {
        smart?.setEnableLoadMore (true)
        // Removes footers before a fresh first-page request.
        getCurrentAdapter (currentLabel).removeAllFooterView ()
        vm.getRecentLearn (currentLabel, studyVm?.progressType?.value!!)
        scrollToTop ()
    }


    fun loadMore (){
        // For example, with page at 2 this requests page 3 for the current label and progress
        // type.
        vm.getNext (currentLabel, studyVm?.progressType?.value!!, page +1)
    }

    private fun freshPageState (){
        val data = getCurrentAdapter (currentLabel).data
        // Assumes full pages of 30 items: 30 or 60 items keep load-more on, 45 turns it off
        // because the last page was short, and 0 turns it off.
        if (data.size == 0 || (data.size %30) != 0 ){
            smart?.setEnableLoadMore (false)
        }else {
            smart?.setEnableLoadMore (true)
        }
        // Setting the empty state on every call only shows it while the adapter has no items,
        // because the loading view is the adapter's empty view.
        loadingView.showEmpty (LoadingView.LoadType.PERSONAL_LEARN_HISTORY)
        smartDismiss (smart)
    }

    private fun scrollToTop (){
        (requireView ().findViewById<RecyclerView>(R.id.rvPack).layoutManager as LinearLayoutManager).scrollToPosition (0)
    }


}
