/*
 * Drop-down strip with one text view per ProgressType value, used to pick the progress type held
 * in a StudyVm. init labels each view from the enum and stores the enum constant in its tag. Every
 * show highlights the view whose tag equals the current studyVm.progressType value, and a click
 * writes that tag back and dismisses. studyVm must be assigned before showing, otherwise nothing
 * is highlighted and clicks only dismiss.
 */
package com.mitanor.qiye.personal.common

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.mitanor.base.utils.DensityUtil
import com.mitanor.qiye.R
import com.mitanor.qiye.constant.ProgressType
import com.mitanor.qiye.personal.main.study.StudyVm
import com.mitanor.shukeui.utils.clickNoRepeat

class ProgressTypePop(val context: Context) : PopupWindow(
    ViewGroup.LayoutParams.MATCH_PARENT,
    DensityUtil.dip2px(40f)
) {
    var studyVm: StudyVm? = null
    private val progressTypes = ProgressType.values()
    private val progressTvs: ArrayList<TextView>
    private val tvProgress0: TextView
    private val tvProgress1: TextView
    private val tvProgress2: TextView

    /**
     * Routes the one-argument form through the overload below, so the highlight refresh runs
     * either way.
     */
    override fun showAsDropDown(anchor: View?) {
        showAsDropDown(anchor, 0, 0)
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        super.showAsDropDown(anchor, xoff, yoff)
        for (i in progressTypes.indices) {
            progressTvs[i].isSelected = progressTvs[i].tag == studyVm?.progressType?.value
        }
    }

    init {
        //设置弹出菜单演示效果
        animationStyle = R.style.pop_animation
        val popView = View.inflate(context, R.layout.view_progress_type, null)
        contentView = popView
        tvProgress0 = contentView.findViewById(R.id.tvProgress0)
        tvProgress1 = contentView.findViewById(R.id.tvProgress1)
        tvProgress2 = contentView.findViewById(R.id.tvProgress2)
        progressTvs = arrayListOf(tvProgress0, tvProgress1, tvProgress2)
        // Tapping the strip outside a label also closes it.
        contentView.clickNoRepeat {
            dismiss()
        }
        //外部可点击
        isOutsideTouchable = true
        if (Build.VERSION.SDK_INT >= 29) {
            isTouchModal = true
        }
        // Indexes progressTvs by enum position, so ProgressType must have no more than three
        // values.
        for (i in progressTypes.indices) {
            progressTvs[i].text = progressTypes[i].showName
            progressTvs[i].tag = progressTypes[i]
        }
        progressTvs.forEach {
            it.clickNoRepeat {
                studyVm?.progressType?.value = it.tag as ProgressType
                dismiss()
            }
        }
    }
}
