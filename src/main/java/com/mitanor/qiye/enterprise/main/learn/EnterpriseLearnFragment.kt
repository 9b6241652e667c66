/*
 * Shows a learning summary with learning time, read count and points, a recent-history list, and
 * shortcut rows that open other screens, all fed by EnterpriseLearnVM LiveData. lazyLoadData and
 * pull-to-refresh both call getDetail, and the detail observer writes the three figures and passes
 * latestPlayList to the adapter. onResume calls checkStudyRecord, whose Boolean shows or hides the
 * sync row. Tapping sync spins an icon and calls commit; studyError stops the spin. learnVM is
 * lateinit, so initViewModel must run before observe, initListener or onResume touch it.
 */
package com.mitanor.qiye.enterprise.main.learn

import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.mitanor.base.mvvm.LazyVmFragment
import com.mitanor.base.utils.DensityUtil
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.main.EnterpriseMainVM
import com.mitanor.qiye.enterprise.main.learn.adapter.LearnHistoryAdapter
import com.mitanor.qiye.enterprise.main.learn.bean.LearnBean
import com.mitanor.qiye.enterprise.main.learn.bean.LearnHistoryBean
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.dismiss
import com.mitanor.shukeui.utils.shadow
import com.mitanor.shukeui.view.Decorate
import com.mitanor.shukeui.view.LoadingView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class EnterpriseLearnFragment: LazyVmFragment() {
    private lateinit var learnVM: EnterpriseLearnVM
    /**
     * Activity-scoped, so playBarStatus posted here reaches whatever else observes the same
     * activity's EnterpriseMainVM.
     */
    private val mainVm by lazy {
        getActivityViewModel(EnterpriseMainVM::class.java)
    }
    private var rotateAnimation:Animation?=null
    /**
     * Built on first access, which is initView attaching it or initListener setting the click
     * listener. Its empty view is a LoadingView already switched to the learn-history empty state,
     * so an empty list shows that placeholder.
     */
    private val adapter by lazy {
        LearnHistoryAdapter().apply {
            loadingView = LoadingView(requireContext())
            loadingView?.showEmpty(LoadingView.LoadType.ENTERPRISE_LEARN_HISTORY)
            setEmptyView(loadingView)
        }
    }
    /**
     * Assigned only inside the adapter's lazy block, so it stays null until the adapter is first
     * used.
     */
    private var loadingView:LoadingView?=null

    override fun getLayoutId(): Int {
        return R.layout.fragment_enterprise_learn
    }

    override fun initViewModel() {
        learnVM = getFragmentViewModel(EnterpriseLearnVM::class.java)
    }

    override fun observe() {
         learnVM.learnDetailLiveDate.observe(this) {
             // The error observer makes the same dismiss call, so a refresh ends the same way
             // whether the request succeeds or fails.
             requireView().findViewById<SmartRefreshLayout>(R.id.smartView).dismiss()
            setLearningDetail(it)
            // When latestPlayList is null, apply is skipped and the adapter keeps the list it
            // already shows.
            it.latestPlayList?.apply {
                setLearnHistory(this)
            }
        }
        learnVM.errorLiveData.observe(this) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartView).dismiss()
        }
        learnVM.studyRecord.observe(this){
            // true shows the sync row and false hides it.
            requireView().findViewById<LinearLayout>(R.id.vSync).isVisible = it
        }
        learnVM.studyError.observe(this){
            // Cancelling the animation and also clearing it from the view stops the icon from
            // spinning after a failed commit.
            rotateAnimation?.cancel()
            requireView().findViewById<ImageView>(R.id.ivRotate).clearAnimation()

        }
    }

    private fun setLearningDetail(learningDetailBean: LearnBean) {
        requireView().findViewById<TextView>(R.id.tvLearnTime).text= learningDetailBean.learningTime
        requireView().findViewById<TextView>(R.id.tvReadCount).text= learningDetailBean.readerTotal
        requireView().findViewById<TextView>(R.id.tvLearnScore).text= learningDetailBean.learningPoint

    }


    ////设置学习记录数据
    private fun setLearnHistory(list: MutableList<LearnHistoryBean>) {
        adapter.setNewData(list)
    }

    override fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.llSync).clickNoRepeat {
            // The animation is loaded once and reused on later taps.
            if (rotateAnimation==null){
                rotateAnimation = AnimationUtils.loadAnimation(requireContext(),R.anim.repeate_rotate)
            }
            requireView().findViewById<ImageView>(R.id.ivRotate).startAnimation(rotateAnimation)
            learnVM.commit()
        }
        requireView().findViewById<TextView>(R.id.tvLearnRecord).clickNoRepeat {
            IntentUtil.go2StudyRecord(requireContext())
        }
        requireView().findViewById<TextView>(R.id.tvLearn).clickNoRepeat {
            IntentUtil.go2LearnIntroduce(requireContext())
        }
        requireView().findViewById<LinearLayout>(R.id.llHistory).clickNoRepeat{
            IntentUtil.go2History(requireContext())
        }
        requireView().findViewById<LinearLayout>(R.id.llHomework).clickNoRepeat{
            IntentUtil.go2ExerciseBook(requireContext())
        }
        requireView().findViewById<LinearLayout>(R.id.llCollect).clickNoRepeat{
            IntentUtil.go2Collect(requireContext())
        }
        requireView().findViewById<LinearLayout>(R.id.llBag).clickNoRepeat{
            IntentUtil.go2Bag(requireContext())
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartView).setOnRefreshListener {
            learnVM.getDetail()
        }
        requireView().findViewById<NestedScrollView>(R.id.sv).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if (scrollY>oldScrollY){
                mainVm.playBarStatus.postValue(false)
            }else{
                mainVm.playBarStatus.postValue(true)
            }

        })
        // Chooses a destination from type and lockStatus, with a null id or packId falling back to
        // 0. Type 1 or 2 with lockStatus 0 opens book or pack detail; any other lockStatus opens
        // the player with kind 1 or 2. Type 3 always opens the player (kind -1) or the office
        // screen, based on clientCourseType. Example: type 2, lockStatus 1, clientCourseType 1
        // gives PlayerParameter(id, 2) with showPlayerView 2. Any other type, or a type 3 item
        // whose clientCourseType is outside 1..5, does nothing.
        adapter.setOnItemClickListener { _, _, position ->
            val learnHistory = adapter.data[position] as LearnHistoryBean
            when(learnHistory.type){
                1->{
                    if (learnHistory.lockStatus==0)
                        IntentUtil.go2BookDetail(requireContext(), learnHistory.id ?: 0)
                    else
                        IntentUtil.go2Player(requireContext(),PlayerParameter(learnHistory.id ?:0,1).also {
                            it.showPlayerView = if (learnHistory.clientCourseType==1) 2 else 1
                        })
                }
                2->{
                    if (learnHistory.lockStatus==0)
                        IntentUtil.go2PackDetail(requireContext(),learnHistory.packId ?:0)
                    else
                        IntentUtil.go2Player(requireContext(),PlayerParameter(learnHistory.id ?:0,2).also {
                            it.showPlayerView = if (learnHistory.clientCourseType==1) 2 else 1
                        })
                }
                3->{
                    when(learnHistory.clientCourseType){
                        1,2->{
                            IntentUtil.go2Player(requireContext(),PlayerParameter(learnHistory.id ?:0,-1).also {
                                it.showPlayerView = if (learnHistory.clientCourseType==1) 2 else 1
                            })
                        }
                        3,4,5->{
                            // Passes clientCourseType along with the id, with null falling back to
                            // 0.
                            IntentUtil.go2Office(requireContext(),learnHistory.id?:0,learnHistory.clientCourseType ?:0)
                        }
                    }

                }
            }
        }
    }

    override fun initView() {
        super.initView()
        setRootTopMargin()
        requireView().findViewById<ConstraintLayout>(R.id.vTabBg).shadow(5f)
        requireView().findViewById<RecyclerView>(R.id.rvHistory).apply {
            // The qualified this points to the fragment's lazy adapter and not to the
            // RecyclerView's own adapter property.
            adapter= this@EnterpriseLearnFragment.adapter
            addItemDecoration(Decorate(0,20))
        }
    }

    private fun setRootTopMargin(){
        // 状态栏高度适配
        (requireView().findViewById<TextView>(R.id.tvTitle).layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Adds the status bar height plus 5dp, converted to pixels, so the title sits below
            // the status bar.
            topMargin = AppInfoUtil.statusHeight+DensityUtil.dip2px(5f)
        }.also {
            // The layout params are assigned back so the new margin is applied in the next layout
            // pass.
            requireView().findViewById<TextView>(R.id.tvTitle).layoutParams = it
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so the sync row is checked again after returning from any screen
        // opened here.
        learnVM.checkStudyRecord()
    }


    // 懒加载
    override fun lazyLoadData() {
        // First load of the summary and history, called by the lazy-loading base class.
        learnVM.getDetail()
    }
}
