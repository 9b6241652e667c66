/*
 * Shows a homework result screen. It asks the view model for the result of the assignment id, and
 * when the result LiveData emits it fills the text views, a six-column grid of question cells and
 * the redo button's visibility. It also posts a HomeWorkEvent saying whether the assignment
 * passed. The buttons go back, open the analysis (for the whole assignment or from a tapped
 * question), or restart the assignment after confirmation and close this screen. Loading, the
 * analysis and redo actions, and taps on the grid do nothing when the id is null.
 */
package com.brivario.homework.ui.result

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.mitanor.base.statics.TaBrowse
import com.mitanor.cyannotation.CyParam
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.event.HomeWorkEvent
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukeui.utils.getNormalDialog
import com.mitanor.shukeui.utils.setNoRepeatClick
import com.brivario.homework.R
import com.brivario.homework.bean.QuestionAnalyzeBean
import com.brivario.homework.common.HWResultVM
import com.brivario.homework.intent.HWIntent
import kotlinx.android.synthetic.main.hw_activity_result.*
import org.greenrobot.eventbus.EventBus

@TaBrowse("page_homework_result")
class HWResultActivity : ThemeBaseActivity() {

    @CyParam
    private var assignmentId: Int? = null
    private var resultVM: HWResultVM? = null

    override fun initViewModel() {
        resultVM = getActivityViewModel(HWResultVM::class.java)
    }

    override fun observe() {
        resultVM?.resultLiveData?.observe(this) {
            tvGetPoint.text = String.format("%s", it.pointScore)
            tvResultText.text = it.resultMsg
            tvResultExtraText.text = it.resultExtraMsg
            tvCommitDate.text = it.submitTime
            tvTime.text = it.usedTime
            it.quizs?.let {
                setResultList(it)
            }
            // A null isPassed counts as 0, so it is treated as not passed. Any nonzero value
            // counts as passed. INVISIBLE hides the redo button but keeps its layout space.
            if ((it.isPassed ?: 0) != 0) {
                EventBus.getDefault().post(assignmentId?.let{ HomeWorkEvent(it,true)})
                tvReMakeQuestion.visibility = View.INVISIBLE
            } else {
                EventBus.getDefault().post(assignmentId?.let{ HomeWorkEvent(it,false)})
                tvReMakeQuestion.visibility = View.VISIBLE
            }
        }
    }

    private fun setResultList(list: List<QuestionAnalyzeBean>) {
        ResultAdapter().apply {
            // The tapped position is passed along, so tapping the third cell (position 2) opens
            // the analysis at index 2.
            setOnItemClickListener { _, _, position ->
                assignmentId?.let { HWIntent.go2Analyze(this@HWResultActivity, it,position) }
            }
            // A new adapter is built on every emission and replaces the previous one.
            setNewData(list)
            rvResult.adapter = this
        }
    }

    override fun initView() {
        // With six columns, 14 questions fill two full rows and two cells of a third row.
        val layoutManager = GridLayoutManager(this, 6)
        rvResult.layoutManager = layoutManager
    }

    override fun initListener() {
        arrayOf(ivBack, tvSeeAnalyze,tvReMakeQuestion).setNoRepeatClick {
            when (it.id) {
                R.id.ivBack -> finish()
                R.id.tvSeeAnalyze -> {
                    // This early return on a null id means the !! below cannot throw on this path.
                    assignmentId?:return@setNoRepeatClick
                    SkStaticsUtil.trackIdName("tap_homework_result_answer",assignmentId?.toString(),resultVM?.resultLiveData?.value?.assignmentTitle)
                    HWIntent.go2Analyze(this@HWResultActivity, assignmentId!!)
                }
                R.id.tvReMakeQuestion -> {
                    reMakeQuestion()
                }
                else -> {}
            }
        }
    }

    /**
     * 重新做题
     */
    private fun reMakeQuestion() {
        SkStaticsUtil.trackIdName("tap_homework_result_again",assignmentId?.toString(),resultVM?.resultLiveData?.value?.assignmentTitle)
        val dialog = getNormalDialog().content("重新开始会覆盖当前做题记录，从第一题开始答题。确认重新答题?")
                .btnText("取消","确认")
        // The first callback is the cancel button and only dismisses the dialog. The second
        // confirms the restart.
        dialog.setOnBtnClickL({
                    dialog.dismiss()
                },{
                    dialog.dismiss()
                    // The screen finishes only when an id exists, right after the answering screen
                    // is started.
                    assignmentId?.let {
                        HWIntent.go2Doing(this@HWResultActivity, it)
                        finish()
                    }
                })
        dialog.show()
    }

    override fun loadData() {
        // Without an assignmentId nothing is requested, so the views stay empty.
        assignmentId?.let { resultVM?.getResult(it) }
    }

    override fun getLayoutId(): Int = R.layout.hw_activity_result

}
