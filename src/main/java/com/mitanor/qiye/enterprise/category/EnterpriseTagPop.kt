/*
 * Popup that shows tags in a four-column grid, with a close button placed according to whether the
 * last row is full. The content view and its views are inflated and looked up once in init.
 * setTagData then places the close button, sets up the grid and hands the tags to the public
 * adapter, whose tag click listener the caller sets.
 */
package com.mitanor.qiye.enterprise.category

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitanor.base.utils.DensityUtil
import com.mitanor.qiye.R
import com.mitanor.shukehttp.bean.TagBean
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.GridDecorate

class EnterpriseTagPop(val context: Context, width: Int, height: Int) : PopupWindow(width, height) {
    val adapter: EnterpriseTagAdapter by lazy {
        EnterpriseTagAdapter()
    }
    private var rvTag: RecyclerView? = null
    private var tvCloseTag: TextView? = null

    init {
        animationStyle = R.style.pop_animation
        contentView =
            View.inflate(context, R.layout.pop_enterprise_category_tag, null)
        rvTag = contentView.findViewById(R.id.rvTag)
        tvCloseTag = contentView.findViewById<TextView>(R.id.tvCloseTag).apply {
            clickNoRepeat {
                dismiss()
            }
        }
    }

    fun setTagData(tags: List<TagBean>) {
        setCloseTagLocation(tags.size)
        rvTag?.addItemDecoration(GridDecorate(0, 15))
        // Four columns, matching the modulo 4 in setCloseTagLocation.
        rvTag?.layoutManager = GridLayoutManager(context, 4)
        rvTag?.let {
            adapter.setNewData(tags)
            it.adapter = adapter
        }

    }

    private fun setCloseTagLocation(tagSize: Int) {
        val params = tvCloseTag?.layoutParams as ConstraintLayout.LayoutParams
        // A full last row means the button goes 10dp below the grid, e.g. with 8 tags. Otherwise,
        // e.g. with 6 tags, it is aligned to the grid's bottom edge instead. Zero tags also counts
        // as a full row.
        if (tagSize % 4 == 0) {
            params.topToBottom = R.id.rvTag
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            params.topMargin = DensityUtil.dip2px(10f)
        } else {
            params.topToBottom = ConstraintLayout.LayoutParams.UNSET
            params.bottomToBottom = R.id.rvTag
            params.topMargin = DensityUtil.dip2px(0f)
        }

        // Reassigning the params makes the view apply the changed constraints.
        tvCloseTag?.layoutParams = params
    }
}
