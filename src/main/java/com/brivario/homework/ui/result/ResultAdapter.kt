/*
 * Binds each question to a grid cell that shows its 1-based number. The cell is marked selected
 * when the given answer equals the stored answer.
 */
package com.brivario.homework.ui.result

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivario.homework.R
import com.brivario.homework.bean.QuestionAnalyzeBean

class ResultAdapter : BaseQuickAdapter<QuestionAnalyzeBean, BaseViewHolder>(R.layout.hw_item_result) {
    override fun convert(helper: BaseViewHolder, item: QuestionAnalyzeBean) {
        val tvNumber = helper.getView<TextView>(R.id.tvNumber)
        tvNumber.text = String.format("%s", helper.absoluteAdapterPosition + 1)
        // Kotlin == treats two null answers as equal, so such a cell is also selected.
        tvNumber.isSelected = item.customerQuizAnswers == item.quizAnswers
    }
}
