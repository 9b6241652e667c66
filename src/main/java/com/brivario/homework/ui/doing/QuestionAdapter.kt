/*
 * Shows the quiz questions, each with a nested OptionAdapter for its options, and builds the
 * answers to commit from what is selected. setNewData replaces the list and redraws every row.
 * resultList reads isSelect from the OptionBean results of each question.
 */
package com.brivario.homework.ui.doing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivario.homework.R
import com.brivario.homework.bean.CommitResultBean
import com.brivario.homework.bean.QuestionBean

class QuestionAdapter : RecyclerView.Adapter<QuestionAdapter.RecyclerHolder>() {
    var data: List<QuestionBean>? = null

    fun setNewData(data: List<QuestionBean>?) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.hw_item_question, parent, false)
        return RecyclerHolder(view)
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
        data?.get(position)?.apply {
            holder.tvTitle.text = String.format("               %s", quizTitle)
            // quizType 1 means single choice. The same value is passed to the option adapter as
            // its type, so the label and the click behaviour match.
            holder.tvQuestionType.text = if (quizType == 1) "单选" else "多选"
            val adapter = OptionAdapter(quizType)
            adapter.setNewData(results)
            holder.rvOption.adapter = adapter
        }
    }

    /**
     * The list is rebuilt each time it is read. For example, a question with options 3 and 7
     * selected gives the results string "3|7", because the trailing bar is removed. Questions with
     * nothing selected are left out.
     */
    val resultList: List<CommitResultBean> get() {
        val resultList = mutableListOf<CommitResultBean>()
        data?.let {
            it.forEach {
                val sbResult = StringBuilder()
                it.results?.forEach {
                    if (it.isSelect) sbResult.append(it.resultId.toString() + "|")
                }
                if (sbResult.isNotEmpty()) {
                    val temp = CommitResultBean()
                    temp.quizId = it.quizId
                    temp.results = sbResult.toString().substring(0, sbResult.length - 1)
                    resultList.add(temp)
                }

            }
        }
        return resultList
    }

    class RecyclerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        val tvQuestionType = itemView.findViewById<TextView>(R.id.tvQuestionType)
        val rvOption = itemView.findViewById<RecyclerView>(R.id.rvOption)
    }
}
