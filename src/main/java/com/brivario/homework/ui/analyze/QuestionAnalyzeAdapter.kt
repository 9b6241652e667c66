/*
 * Supplies the ViewPager2 pages of the analysis screen, one page per question. Each page holds the
 * question's type label, its options in a nested OptionResultAdapter list, both answers and a
 * correct/wrong verdict. setNewData swaps the whole list. HWAnalyzeActivity also reads data to
 * tell the first and last pages apart.
 */
package com.brivario.homework.ui.analyze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mitanor.base.utils.UIUtils
import com.brivario.homework.R
import com.brivario.homework.bean.QuestionAnalyzeBean

class QuestionAnalyzeAdapter : RecyclerView.Adapter<QuestionAnalyzeAdapter.RecyclerHolder>() {

    /**
     * Public so the activity can read its size; null counts as zero pages.
     */
    var data: List<QuestionAnalyzeBean>? = null

    fun setNewData(data: List<QuestionAnalyzeBean>?) {
        this.data = data
        // The whole list is replaced, so every page is rebound instead of diffed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
        val rootView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.hw_item_question_analyze, parent, false);
        return RecyclerHolder(rootView)
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {

        data?.let { data ->

            data[position]?.let { item ->

                //设置标题和题目类型
                holder.tvTitle.text = String.format("               %s", item?.quizTitle)
                // Only quizType 1 gets the single-choice label; any other value, including null,
                // gets the multiple-choice one.
                holder.tvQuestionType.text = if (item?.quizType == 1) "单选" else "多选"

                // A new option adapter is built on every bind, so rebinding a page rebuilds its
                // option list from item.results.
                val adapter = OptionResultAdapter()
                adapter.setNewData(item.results)
                holder.rvOption.adapter = adapter

                //正确与错误状态
                setResult(holder, item)

                // Answers are stored "|"-separated and shown joined by "、", so "A|C" displays as
                // "A、C".
                holder.tvMyAnswer.text = item.customerQuizAnswers.replace("|","、")
                holder.tvCorrectAnswer.text = item.quizAnswers.replace("|","、")

            }

        }


    }

    /**
     * The verdict is plain string equality on the raw answers, so "A|C" against "C|A" is shown as
     * wrong.
     */
    private fun setResult(holder: RecyclerHolder, item: QuestionAnalyzeBean) {

        if (item.quizAnswers == item.customerQuizAnswers) {
            holder.tvResult.text = "回答正确"
            holder.tvResult.setTextColor(UIUtils.getColor(R.color.hw_correct))
        } else {
            holder.tvResult.text = "回答错误"
            holder.tvResult.setTextColor(UIUtils.getColor(R.color.hw_wrong))
        }
    }


    /**
     * Views are looked up once when the holder is created, and each bind reuses them.
     */
    class RecyclerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        //标题
        val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        //题目类型
        val tvQuestionType = itemView.findViewById<TextView>(R.id.tvQuestionType)

        //选型RV
        val rvOption = itemView.findViewById<RecyclerView>(R.id.rvOption)
        //回答正确或错误
        val tvResult = itemView.findViewById<TextView>(R.id.tvResult)

        //我的答案
        val tvMyAnswer = itemView.findViewById<TextView>(R.id.tvMyAnswer)
        //正确答案
        val tvCorrectAnswer = itemView.findViewById<TextView>(R.id.tvCorrectAnswer)

    }
}
