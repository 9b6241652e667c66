/*
 * Binds each AssignmentRecord into the hw_item_assignment row: cover image, title, submit date, a
 * status label, a passed/total quiz count and, depending on passType, the point line. The status
 * label and the count both hinge on the same test, passedQuiz equal to totalQuiz, so they always
 * agree. The count's highlight colour comes from the textColor getter. Tapping a row opens the
 * result screen for that record's assignmentId.
 */
package com.brivario.homework.ui.list

import android.text.SpannableStringBuilder
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.getSpannableString
import com.brivario.homework.R
import com.brivario.homework.bean.AssignmentRecord
import com.brivario.homework.intent.HWIntent
import com.brivario.homework.ui.list.HWListConstants.Companion.HW_TYPE_PASSED

/**
 * 作业列表项适配器
 * passType/contentType 在创建时传入
 */
class HWContentAdapter(private var passType: Int, contentType: Int) :
    BaseQuickAdapter<AssignmentRecord, BaseViewHolder>(R.layout.hw_item_assignment) {

    init {
        // Registered once at construction; position indexes the adapter's current data, so it
        // follows whatever setNewData or addData last loaded.
        setOnItemClickListener { _, _, position ->
            val assignmentRecord = data[position]
            HWIntent.go2Result(mContext, assignmentRecord.assignmentId)
        }
    }

    override fun convert(helper: BaseViewHolder, item: AssignmentRecord) {
        // The same default image serves as both placeholder and error fallback, with corner radius
        // 5.
        ImageUtils.loadImageRadius(
            helper.getView(R.id.ivAssignmentIcon),
            item.assignmentImage,
            ImageOptions().apply {
                errorResource = R.mipmap.brivario_ui_img_default_102_130
                placeholderResource = R.mipmap.brivario_ui_img_default_102_130
                radius = 5
            })
        helper.setText(R.id.tvAssignmentTitle, item.assignmentTitle)
        helper.setText(R.id.tvDate, item.submitDate)
        setPassStatus(helper, item)
        setPassCount(helper, item)
        // The point text is filled only for the HW_TYPE_PASSED list type; other list types pass
        // false to setGone for tvGetPoint.
        if (passType == HW_TYPE_PASSED) {
            helper.setText(R.id.tvGetPoint, "|    获得学习力" + item.pointScore)
            helper.setGone(R.id.tvGetPoint, true)
        } else {
            helper.setGone(R.id.tvGetPoint, false)
        }
    }

    /**
     * 设置通过或闯关状态
     */
    private fun setPassStatus(holder: BaseViewHolder, item: AssignmentRecord) {
        val textPassStatus = holder.getView<TextView>(R.id.tvPassStatus)
        // A 0/0 record counts as equal and so reads as passed.
        textPassStatus.text = if (item.passedQuiz == item.totalQuiz) "已通过：" else "进行中："
    }

    /**
     * 设置通过/闯关数
     */
    private fun setPassCount(holder: BaseViewHolder, item: AssignmentRecord) {
        val tvPassCount = holder.getView<TextView>(R.id.tvPassCount)
        val builder = SpannableStringBuilder()
        // For 5/5 the whole "5/5" takes textColor; for 3/5 only "3" does and "/5" uses
        // brivario_ui_text_3.
        if (item.passedQuiz == item.totalQuiz) {
            builder.append(
                getSpannableString(
                    item.passedQuiz.toString() + "/" + item.totalQuiz,
                    textColor
                )
            )
        } else {
            builder.append(getSpannableString(item.passedQuiz.toString(), textColor))
            builder.append(
                getSpannableString(
                    "/" + item.totalQuiz,
                    R.color.brivario_ui_text_3
                )
            )
        }
        tvPassCount.text = builder
    }


    /**
     * Re-evaluated on every read, so the highlight colour follows AppInfoUtil.isQiYeVersion() at
     * bind time.
     */
    private val textColor: Int
        get() = if (AppInfoUtil.isQiYeVersion()) R.color.brivario_ui_enterprise_color else R.color.brivario_ui_personal_color
}
