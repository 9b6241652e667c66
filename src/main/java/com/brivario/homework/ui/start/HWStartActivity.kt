/*
 * Shows one assignment's summary before the user starts it. loadData asks HWStartVM for the
 * summary of assignmentId, and observe writes each delivered SummaryBean into the title, count and
 * point views. Tapping start logs an event, opens the doing screen for the same id and closes this
 * page, while back only closes it. startVM is set in initViewModel, and until then the
 * null-checked calls in observe and loadData do nothing.
 */
package com.brivario.homework.ui.start

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.mitanor.base.statics.TaBrowse
import com.mitanor.cyannotation.CyParam
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.setNoRepeatClick
import com.brivario.homework.R
import com.brivario.homework.intent.HWIntent

/**
 * 作业开启页面
 */
@TaBrowse("page_homework_start")
class HWStartActivity : ThemeBaseActivity() {

    private var startVM: HWStartVM? = null

    /**
     * This id is used by both the summary request and the start tap, and if nothing sets it, 0 is
     * passed on as the id.
     */
    @CyParam
    private var assignmentId = 0

    override fun initViewModel() {
        startVM = getActivityViewModel(HWStartVM::class.java)
    }

    override fun observe() {
        startVM?.summaryLiveData?.observe(this) {
            findViewById<TextView>(R.id.tvTitle).text = it.assignmentTitle
            findViewById<TextView>(R.id.tvQuestionCount).text = String.format("%s", it.quizTotal)
            findViewById<TextView>(R.id.tvGetPoint).text = String.format("%s", it.totalPointScore)
            findViewById<TextView>(R.id.tvExtraPoint).text = String.format("*一次性全部通过，额外奖励 %s 学习力", it.extraPointScore)
            findViewById<TextView>(R.id.tvCompleteNumber).text = String.format("%s", it.passedCustomer)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.hw_activity_start
    }

    override fun initView() {
        setMarginTop()
    }

    private fun setMarginTop() {
        val ivBackTopMargin = findViewById<ImageView>(R.id.ivBack).layoutParams as ViewGroup.MarginLayoutParams
        // The back button gets a top margin equal to the status bar height, and the params are
        // assigned back on the next line so the change takes effect.
        ivBackTopMargin.topMargin = AppInfoUtil.getStatusHeight()
        findViewById<ImageView>(R.id.ivBack).layoutParams = ivBackTopMargin
    }

    override fun initListener() {
        setNoRepeatClick(findViewById<ImageView>(R.id.ivBack), findViewById<TextView>(R.id.tvStart)) {
            when (it.id) {
                R.id.ivBack -> {
                    finish()
                }
                R.id.tvStart -> {
                    // The title comes from the view, so before the summary arrives it is whatever
                    // text the layout holds.
                    SkStaticsUtil.trackIdName("tap_homework_start", assignmentId.toString(), findViewById<TextView>(R.id.tvTitle).text.toString())
                    HWIntent.go2Doing(this, assignmentId)
                    finish()
                }
            }
        }
    }

    override fun loadData() {
        startVM?.getSummary(assignmentId)
    }

    override fun isStatusTextBlack(): Boolean {
        return false
    }


}
