/*
 * Binds AssignmentsBean rows for the homework search list and supplies the paint for their
 * dividers. convert fills the star rating, score, title, time text, cover image and a status icon
 * chosen from assignmentStatus, and it makes each row open the assignment through
 * SearchIntentUtils.go2HomeWork. dividerPaint is the PaintProvider given to
 * HorizontalDividerItemDecoration. Together with showLastDivider, it draws a thick
 * background-colored strip under the last row and thin lines between the others.
 */
package com.brivario.search.homework

import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.shukehttp.bean.AssignmentsBean
import com.mitanor.shukeui.view.StarView
import com.brivario.search.R
import com.brivario.search.utils.SearchIntentUtils
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration

class SearchExerciseAdapter(layoutResId: Int) : BaseQuickAdapter<AssignmentsBean, BaseViewHolder>(layoutResId), FlexibleDividerDecoration.PaintProvider {
    /**
     * These view fields are reassigned on every convert call, so they only ever hold the views of
     * the row bound most recently.
     */
    private var starView: StarView? = null
    private var ivBookImg: ImageView? = null
    private var tvBookTitle: TextView? = null
    private var tvBookTime: TextView? = null
    private var tvScore: TextView? = null
    private var ivStatus: ImageView? = null

    override fun convert(helper: BaseViewHolder, item: AssignmentsBean) {
        try {
            starView = helper.getView(R.id.start_view)
            ivBookImg = helper.getView(R.id.book_img)
            tvBookTitle = helper.getView(R.id.book_tilte_text)
            tvBookTime = helper.getView(R.id.book_time_text)
            tvScore = helper.getView(R.id.score_text)
            ivStatus = helper.getView(R.id.status_img)
            starView?.setCurrentChoose(item.star)
            // A positive score is shown with a plus sign, e.g. score 5 gives "+5"; zero or a
            // negative score hides the text.
            if (item.score > 0) {
                tvScore?.text = String.format("%s", "+" + item.score)
                tvScore?.visibility = View.VISIBLE
            } else {
                tvScore?.visibility = View.GONE
            }
            tvBookTitle?.text = item.title
            // The not-yet-started text is shown as it is; any other title has every "T" replaced
            // by a space, e.g. "aTb" becomes "a b".
            if ("尚未开始作业" == item.passStatusTitle) {
                tvBookTime?.text = item.passStatusTitle
            } else {
                val s = item.passStatusTitle?.replace("T", " ")
                tvBookTime?.text = s
            }
            ImageUtils.loadImageFitCenter(ivBookImg, item.image, ImageOptions(0, R.mipmap.brivario_ui_book_default))
            // Consuming every touch keeps the star rating display-only, so the user can't change
            // it.
            starView?.setOnTouchListener { _: View?, _: MotionEvent? ->
                //什么都不做
                true
            }
            // notDid shows the start icon and notPassed the retry icon. passed shows the look-back
            // icon only when enableLookback is 1, and the passed image otherwise. Any other status
            // sets no image.
            when (item.assignmentStatus) {
                "notDid" -> {
                    ivStatus?.setImageResource(R.drawable.brivario_ui_start_home_work_selector)
                }
                "passed" -> {
                    //完成
                    if (item.enableLookback == 1) {
                        //可回看显示回看按钮
                        ivStatus?.setImageResource(R.mipmap.brivario_ui_look_back)
                    } else {
                        //不可回看显示已完成图片
                        ivStatus?.setImageResource(R.mipmap.brivario_ui_pass)
                    }
                }
                "notPassed" -> {
                    ivStatus?.setImageResource(R.drawable.brivario_ui_default_again_selected)
                }
                else -> {
                }
            }
            // Tapping anywhere on the row opens that assignment via SearchIntentUtils with the
            // adapter's context.
            helper.itemView.setOnClickListener {
                SearchIntentUtils.go2HomeWork(mContext, item)
            }
        } catch (e: Exception) {
        }
    }

    override fun dividerPaint(position: Int, parent: RecyclerView): Paint {
        val paint = Paint()
        // Only the last position gets the 12dp background-colored strip; with 5 rows that is
        // position 4, and positions 0–3 get 1dp hint-colored lines.
        if (position == data.size - 1) {
            paint.strokeWidth = DensityUtil.dip2px(12f).toFloat()
            paint.color = UIUtils.getColor(R.color.search_home_background)
        } else {
            paint.strokeWidth = DensityUtil.dip2px(1f).toFloat()
            paint.color = UIUtils.getColor(R.color.brivario_ui_textHint)
        }
        return paint
    }

}
