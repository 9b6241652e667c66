/*
 * Shows a learning record screen with two horizontal chart lists and a record list below them.
 * initView sets the layout managers, initViewModel fetches the view model, observe binds its two
 * LiveData objects, and loadData asks it to load. Each record info emission refreshes whichever of
 * its three lists are non-null. The two label clicks toggle between the duration and volume lists
 * through switchView.
 */
package com.mitanor.qiye.enterprise.learningrecord

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitanor.base.utils.DeprecatedUtil
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.learningrecord.adapter.ReadTimeAdapter
import com.mitanor.qiye.enterprise.learningrecord.adapter.ReadVolumeAdapter
import com.mitanor.qiye.enterprise.learningrecord.adapter.RecordOuterAdapter
import com.mitanor.qiye.enterprise.learningrecord.bean.LearningPointBean
import com.mitanor.qiye.enterprise.learningrecord.bean.LearningRecordListBean
import com.mitanor.qiye.enterprise.main.learn.bean.LearningDetailBean
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukeui.utils.getThemeColor
import com.mitanor.shukeui.utils.setNoRepeatClick
import kotlinx.android.synthetic.main.activity_learning_record.*

/**
 * 学习记录
 */
class LearningRecordActivity : ThemeBaseActivity() {
    // Stays null until initViewModel runs; observe and loadData use safe calls, so they do nothing
    // while it is null.
    private var learningVm: LearningRecordVM? = null
    // Tab codes accepted by switchView; any other value leaves the views unchanged.
    private val learningTimeCode = 0
    private val readCountCode = 1
    // Adapters are created on first use and then reused on every emission, only receiving new
    // data.
    private val readTimeAdapter by lazy {
        ReadTimeAdapter()
    }
    private val readVolumeAdapter by lazy {
        ReadVolumeAdapter()
    }

    private val recordOuterAdapter by lazy {
        RecordOuterAdapter()
    }

    override fun getLayoutId() = R.layout.activity_learning_record

    override fun initView() {
        rvLearningTime.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        rvReadVolume.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
    }

    override fun initViewModel() {
        learningVm = getActivityViewModel(LearningRecordVM::class.java)
    }

    override fun observe() {
        learningVm?.learningDetailLiveData?.observe(this) {
            setLearningDetail(it)
        }
        learningVm?.learningRecordInfoLiveData?.observe(this) {
            // A null list leaves that list's adapter and its current items as they were.
            it.learningTimes?.let {
                setReadTimeList(it)
            }
            it.learningContents?.let {
                setReadVolumeList(it)
            }
            it.learningDetails?.let {
                setRecordOuterList(it)
            }
        }
    }

    private fun setReadTimeList(readTimeList: List<LearningPointBean>) {
        rvLearningTime.adapter = readTimeAdapter
        if (readTimeList.isNotEmpty()) {
            // Requests the last item, e.g. index 6 of seven points, so the end of the horizontal
            // list is shown; RecyclerView applies the pending scroll at its next layout, after the
            // new data is set.
            rvLearningTime.scrollToPosition(readTimeList.size - 1)
        }
        readTimeAdapter.setNewData(readTimeList)
    }

    private fun setReadVolumeList(readVolumeList: List<LearningPointBean>) {
        rvReadVolume.adapter = readVolumeAdapter
        if (readVolumeList.isNotEmpty()) {
            // Same end-of-list scroll as the duration list; an empty list skips it, since size - 1
            // would be -1.
            rvReadVolume.scrollToPosition(readVolumeList.size - 1)
        }
        readVolumeAdapter.setNewData(readVolumeList)
    }

    private fun setRecordOuterList(recordList: List<LearningRecordListBean>) {
        rvLearningRecord.adapter = recordOuterAdapter
        recordOuterAdapter.setNewData(recordList)
    }

    private fun setLearningDetail(learningDetailBean: LearningDetailBean) {
    }

    override fun initListener() {
        // Binds one handler to all three views and dispatches on the clicked view's id.
        setNoRepeatClick(ivBack, tvLearningTimeWord, tvReadVolumeWord) {
            when (it.id) {
                R.id.ivBack -> {
                    finish()
                    Unit
                }
                R.id.tvLearningTimeWord -> {
                    switchView(learningTimeCode)
                }
                R.id.tvReadVolumeWord -> {
                    switchView(readCountCode)
                }
            }
        }
    }

    private fun switchView(index: Int) {
        // The duration tab shows its list and indicator, hides the volume ones, highlights its
        // label in the theme's primary text color and sets the column header to minutes.
        if (index == learningTimeCode) {
            rvLearningTime.visibility = View.VISIBLE
            rvReadVolume.visibility = View.GONE
            vLearningTime.visibility = View.VISIBLE
            vReadVolume.visibility = View.GONE
            tvLearningTimeWord.setTextColor(getThemeColor(this, R.attr.colorTxtPrimary))
            tvReadVolumeWord.setTextColor(DeprecatedUtil.getColor(this, R.color.textColorV))
            tvType.text = ("时长(分)")
        } else if (index == readCountCode) {
            rvLearningTime.visibility = View.GONE
            rvReadVolume.visibility = View.VISIBLE
            vLearningTime.visibility = View.GONE
            vReadVolume.visibility = View.VISIBLE
            tvLearningTimeWord.setTextColor(DeprecatedUtil.getColor(this, R.color.textColorV))
            tvReadVolumeWord.setTextColor(getThemeColor(this, R.attr.colorTxtPrimary))
            tvType.text = ("数量(本)")
        }
    }

    override fun loadData() {
        learningVm?.getLearningRecord()
    }
}
