/*
 * Shows the answer analysis for one assignment as a ViewPager2 of questions, with a
 * "current/total" counter and a progress bar. loadData asks HWResultVM for the result of
 * assignmentId, and observe waits on resultLiveData. When a result arrives, observe resets the
 * counter and bar, hands the quiz list to QuestionAnalyzeAdapter and jumps to the injected
 * position. A page callback keeps the counter, the bar and the Previous/Next buttons in step with
 * the visible page. observe and loadData do nothing until initViewModel has set resultVM.
 */
package com.brivario.homework.ui.analyze

import android.view.View
import android.view.ViewGroup

import androidx.viewpager2.widget.ViewPager2

import com.mitanor.base.statics.TaBrowse
import com.mitanor.base.view.getStatusBarHeight
import com.mitanor.cyannotation.CyParam
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukeui.utils.setNoRepeatClick
import com.brivario.homework.R
import com.brivario.homework.bean.ResultBean
import com.brivario.homework.common.HWResultVM

import kotlinx.android.synthetic.main.hw_activity_analyze.*

@TaBrowse("page_homework_answer")
class HWAnalyzeActivity : ThemeBaseActivity() {

    @CyParam
    private var assignmentId: Int? = null
    // Zero-based page to open once results arrive; null leaves the pager on its first page.
    @CyParam
    private var position: Int? = null
    // Set in initViewModel and null before that, so the safe calls in observe and loadData skip
    // their work until then.
    private var resultVM: HWResultVM? = null
    // A single lazy instance is reused across emissions, so each new result only replaces its
    // list.
    private val questionAdapter by lazy { QuestionAnalyzeAdapter() }

    override fun observe() {
        // Every emission resets the counter and the bar and swaps the adapter's list, so a
        // re-delivered result rebuilds all pages.
        resultVM?.resultLiveData?.observe(this, { it ->

            initProgress(it)
            vpQuestion.adapter = questionAdapter
            questionAdapter.setNewData(it.quizs)

            // Passing false jumps without a scroll animation; a position of 2 opens the third
            // question.
            position?.let { vpQuestion.setCurrentItem(it, false) }

        })
    }

    // With 5 quizzes this shows "1" and "/5" and sets the bar to max 5 with progress 1; the bar is
    // one-based to match the counter.
    private fun initProgress(it: ResultBean) {

        tvCurrentPosition.text = "1"
        tvTotal.text = String.format("/%s", it.quizs?.size)
        hwProgress.max = it.quizs?.size!!
        hwProgress.progress = 1

    }

    override fun initViewModel() {
        resultVM = getActivityViewModel(HWResultVM::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.hw_activity_analyze
    }

    override fun initListener() {

        setVpSelectListener()

        setNoRepeatClick(ivBack, tvPrevious, tvNext) {

            when (it.id) {
                R.id.ivBack -> finish()
                R.id.tvPrevious -> {
                    // ViewPager2 clamps the index to the adapter range, so going below page 0
                    // stays on page 0.
                    vpQuestion.setCurrentItem(vpQuestion.currentItem - 1)
                }
                R.id.tvNext -> {

                    // On the last page Next closes the screen instead of advancing: with 4
                    // questions, currentItem 3 equals size - 1. If data is null the click does
                    // nothing.
                    questionAdapter.data?.let {
                        if (vpQuestion.currentItem == it.size - 1) {
                            finish()
                        } else {
                            vpQuestion.setCurrentItem(vpQuestion.currentItem + 1)
                        }

                    }


                }
            }
        }


    }

    // This uses onPageScrolled, so the updates run on every scroll frame. Its position is the
    // leftmost visible page, so a drag back from page 2 shows page 1's state at once.
    private fun setVpSelectListener() {
        vpQuestion.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                setTextProgress(position)
                setBarProgress(position)

                // A single question is both first and last, so the first branch also checks the
                // size to pick the result label.
                if (position == 0) {
                    tvNext.text = if (questionAdapter.data?.size == 1) "查看结果" else "下一题"
                    tvPrevious.visibility = View.GONE
                    tvNext.text = if (questionAdapter.data?.size == 1) "查看结果" else "下一题"
                } else if (position == questionAdapter.data!!.size - 1) {
                    tvPrevious.visibility = View.VISIBLE
                    tvNext.text = "查看结果"
                } else {
                    tvPrevious.visibility = View.VISIBLE
                    tvNext.text = "下一题"
                }
            }
        })
    }

    private fun setTextProgress(currentPosition: Int) {
        tvCurrentPosition.text = String.format("%s", currentPosition + 1)
    }

    private fun setBarProgress(currentPosition: Int) {
        hwProgress.progress = currentPosition + 1
    }

    override fun isStatusTextBlack(): Boolean {
        return false
    }

    override fun initView() {
        setMarginTop()
    }

    private fun setMarginTop() {
        ivBack.getStatusBarHeight { t ->
            val layoutParams = ivBack.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = t
            ivBack.setLayoutParams(layoutParams)
        }
    }

    override fun loadData() {
        assignmentId?.let {
            resultVM?.getResult(it)
        }

    }
}
