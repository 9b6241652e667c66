/*
 * Runs a timed homework session: it loads an assignment by id through the view model, shows its
 * questions in a pager with a text and bar progress indicator, counts elapsed seconds, and submits
 * the collected answers as JSON. observe() reacts to the view model: a loaded assignment starts
 * the timer and fills the pager, a commit result opens the result page and finishes, and an error
 * shows a toast. The back and partial-submit dialogs pause the timer through isStopTimer while
 * they are open. When the count reaches totalTime, a one-button dialog forces a submit.
 */
package com.brivario.homework.ui.doing

import android.view.View
import android.view.ViewGroup

import androidx.viewpager2.widget.ViewPager2

import com.mitanor.base.statics.TaBrowse
import com.mitanor.base.utils.JsonUtil
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.utils.s2StringTime
import com.mitanor.cyannotation.CyParam
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.getNormalDialog
import com.mitanor.shukeui.utils.setNoRepeatClick
import com.flyco.dialog.widget.NormalDialog
import com.brivario.homework.R
import com.brivario.homework.bean.AssignmentBean
import com.brivario.homework.bean.CommitAnswerBean
import com.brivario.homework.intent.HWIntent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.hw_activity_do_assignment.*

import java.util.concurrent.TimeUnit

@TaBrowse("page_homework_doing")
class HWDoAssignmentActivity : ThemeBaseActivity() {

    private var assignmentVm: HWDoAssignmentVM? = null

    /**
     * While this is null, loadData and commit do nothing.
     */
    @CyParam
    private var assignmentId: Int? = null

    /**
     * 3599 seconds. The first tick raises currentTime to 1, so the tick at about t = 3600 s finds
     * 3599 and calls timeOut.
     */
    private val totalTime = 60 * 60 - 1

    /**
     * Elapsed seconds shown on screen and sent as usedTime.
     */
    private var currentTime: Int = 0

    /**
     * timer
     */
    private var disposable: Disposable? = null

    /**
     * While true, ticks are ignored, so currentTime stops advancing.
     */
    private var isStopTimer = false

    private var assignmentBean: AssignmentBean? = null

    private val questionAdapter by lazy {
        QuestionAdapter()
    }

    override fun initViewModel() {
        assignmentVm = getActivityViewModel(HWDoAssignmentVM::class.java)
    }

    override fun observe() {
        assignmentVm?.assignmentLiveData?.observe(this) {
            // The bean is stored first because commit does nothing while it is null.
            this.assignmentBean = it
            startTimer()
            initProgress(it)
            vpQuestion.adapter = questionAdapter
            questionAdapter.setNewData(it.quizs)
        }
        assignmentVm?.commitLiveData?.observe(this) {
            // The result page opens only when the id is known, but the activity finishes either
            // way.
            this.assignmentId?.let { id->
                HWIntent.go2Result(this,id)
            }
            finish()
        }
        assignmentVm?.errorLiveData?.observe(this) {
            UIUtils.showToast("提交失败，请重试～")
        }
    }

    /**
     * Requires quizs to be non-null, since the !! throws otherwise. Progress is one-based, so the
     * first question shows 1.
     */
    private fun initProgress(bean: AssignmentBean) {
        tvCurrentPosition.text = "1"
        tvTotal.text = "/%s".format(bean.quizs!!.size)
        hwProgress.max = bean.quizs!!.size
        hwProgress.progress = 1
    }

    override fun getLayoutId(): Int {
        return R.layout.hw_activity_do_assignment
    }

    override fun initView() {
        setMarginTop()
    }

    private fun setMarginTop() {
        // Pushes the back button below the status bar. The cast assumes the parent layout supplies
        // margin params.
        val params = ivBack.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = AppInfoUtil.statusHeight
        ivBack.layoutParams = params
    }

    override fun initListener() {
        setVpSelectListener()
        setNoRepeatClick(ivBack, tvPrevious, tvNext) {
            when (it.id) {
                R.id.ivBack -> back()
                R.id.tvPrevious -> {
                    vpQuestion.currentItem -= 1
                }
                R.id.tvNext -> {
                    // On the last page, a full answer list submits directly. For example, 5
                    // questions with 3 answers in resultList goes to confirmCommit instead.
                    questionAdapter.data?.let {
                        if (vpQuestion.currentItem == it.size - 1) {
                            if (questionAdapter.data!=null&&questionAdapter.resultList.size == questionAdapter.data?.size) {
                                commit()
                            } else {
                                confirmCommit()
                            }
                        } else {
                            vpQuestion.currentItem += 1
                        }
                    }
                }
            }
        }
    }


    private fun confirmCommit() {
        SkStaticsUtil.trackIdName("tap_homework_do_submit", assignmentId?.toString(), assignmentBean?.assignmentTitle)
        // Both buttons clear isStopTimer, so cancelling resumes counting where it paused.
        val dialog = getNormalDialog(this).content("您还有未答的题目，\n确认是否提交？")
                .btnText("取消", "确认") as NormalDialog
        dialog.setOnBtnClickL({
            isStopTimer = false
            dialog.dismiss()
        }, {
             isStopTimer = false
            commit()
            dialog.dismiss()
         })
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // Set after show, so no seconds are counted while the dialog is open.
        this.isStopTimer = true
    }


    /**
     * 组装提交作业的答案 JSON
     */
    private fun getAnswerJson(): String {
        // If assignmentId is null, the bean keeps its default id. commit only calls this once the
        // id is non-null.
        val bean = CommitAnswerBean()
        assignmentId?.let {
            bean.assignmentId = it
        }
        bean.apply {
            usedTime = currentTime
            assignments = questionAdapter.resultList
        }
        return JsonUtil.toJson(bean)
    }

    private fun setVpSelectListener() {
        vpQuestion.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // The single-question case is handled at position 0 because the first page is also the
            // last, so the button reads submit there.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setTextProgress(position)
                setBarProgress(position)
                if (position == 0) {
                    tvPrevious.visibility = View.GONE
                    tvNext.text = if (questionAdapter.data?.size == 1) "提交" else "下一题"
                } else {
                    if (position == questionAdapter.data!!.size - 1) {
                        tvPrevious.visibility = View.VISIBLE
                        tvNext.text = "提交"
                    } else {
                        tvPrevious.visibility = View.VISIBLE
                        tvNext.text = "下一题"
                    }
                }
            }
        })
    }


    private fun setTextProgress(currentPosition: Int) {
        // Pager positions are zero-based, so position 0 is shown as 1.
        tvCurrentPosition.text = "%s".format(currentPosition + 1)
    }

    private fun setBarProgress(currentPosition: Int) {
        hwProgress.progress = currentPosition + 1
    }

    /**
     * 开始计时
     */
    private fun startTimer() {
        // RxJava's interval emits on its computation scheduler by default. Observing on the main
        // thread keeps the view updates and currentTime changes on the UI thread.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (!isStopTimer) {
                        if (currentTime >= totalTime) {
                            timeOut()
                        } else {
                            currentTime += 1
                            tvMakeQuestionTime.text = currentTime.s2StringTime()
                        }
                    }
                }
    }

    /**
     * Any exception from show is swallowed, and the timer is disposed either way, so the timeout
     * dialog is not queued again by later ticks.
     */
    private fun timeOut() {
        val color = if (AppInfoUtil.isQiYeVersion()) UIUtils.getColor(R.color.brivario_ui_enterprise_color) else UIUtils.getColor(R.color.brivario_ui_personal_color)
        val dialog = getNormalDialog(this).content("答题已超过1个小时，点击确认后将立即提交作业").btnText("确认").btnTextColor(color).btnNum(1) as NormalDialog
        dialog.setOnBtnClickL {
            commit()
            dialog.dismiss()
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        try {
            dialog.show()
        } catch (e: Exception) {

        }
        disposable?.dispose()
        disposable = null
    }

    /**
     * Submits only when the assignment has loaded and the id is set. Otherwise it does nothing,
     * with no toast.
     */
    private fun commit() {
        assignmentBean?.apply {
            assignmentId?.let {
                UIUtils.showToast("提交中...")
                assignmentVm?.commit(getAnswerJson())
            }

        }

    }

    /**
     * Fetching the assignment triggers the assignmentLiveData observer, which starts the timer.
     */
    override fun loadData() {
         assignmentId?.let {
             assignmentVm?.getAssignment(it)
         }
    }

    override fun onBackPressed() {
        back()
    }

    /**
     * Confirming finishes without submitting, so answers are discarded. Cancelling resumes the
     * timer.
     */
    private fun back() {
        val dialog = getNormalDialog(this).content("退出后不保存做题记录，\n确认退出？")
                .btnText("取消", "确认") as NormalDialog
        dialog.setOnBtnClickL({
            isStopTimer = false
            dialog.dismiss()
        }, {
            finish()
            dialog.dismiss()
        })
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        this.isStopTimer = true
    }

    /**
     * Disposing stops ticks from touching views after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    override fun isStatusTextBlack(): Boolean {
        return false
    }
}
