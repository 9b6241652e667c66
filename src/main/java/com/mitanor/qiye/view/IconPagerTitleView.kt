/*
 * A tab title for a MagicIndicator navigator: it inflates a layout holding a title text and an
 * optional icon, and recolours the title as the pager scrolls. Colour changes happen only in
 * onEnter and onLeave, at the halfway point of a scroll. mSelectedColor and mNormalColor both
 * start at 0, so they must be set before the first scroll. The text and iconVisible setters write
 * straight into the inflated views, so they rely on init having run. The content-bounds methods
 * give the indicator a bottom edge under the title text and leave the other edges at 0.
 */
package com.mitanor.qiye.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitanor.base.utils.DensityUtil
import com.mitanor.qiye.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView

class IconPagerTitleView(context: Context) : ConstraintLayout(context), IMeasurablePagerTitleView {
    /**
     * The scroll fraction at which the colour flips. An entering title turns to the selected
     * colour once it is at least half way in.
     */
    private val changePercent = 0.5f

    init {
        inflate(context, R.layout.pager_title_icon_view, this)
        val padding = DensityUtil.dip2px(10F)
        setPadding(padding, 0, padding, 0)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        // Leaving at 0.6 gives the normal colour, while leaving at 0.4 keeps the selected colour.
        if (leavePercent >= changePercent) {
            findViewById<TextView>(R.id.tvTitle).setTextColor(mNormalColor)
        } else {
            findViewById<TextView>(R.id.tvTitle).setTextColor(mSelectedColor)
        }
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        if (enterPercent >= changePercent) {
            findViewById<TextView>(R.id.tvTitle).setTextColor(mSelectedColor)
        } else {
            findViewById<TextView>(R.id.tvTitle).setTextColor(mNormalColor)
        }
    }

    override fun onSelected(index: Int, totalCount: Int) {
    }

    override fun getContentBottom(): Int {
        val metrics = findViewById<TextView>(R.id.tvTitle).paint.fontMetrics
        val height = metrics.bottom - metrics.top
        // This assumes the title text is vertically centred, so its bottom sits at half the view
        // height plus half the text height. For a 40 px view with 20 px text the result is 30. The
        // float sum is truncated before the integer division.
        return (getHeight() + height).toInt() / 2
    }

    override fun getContentLeft(): Int {
        return 0
    }

    override fun getContentRight(): Int {
        return 0
    }

    override fun getContentTop(): Int {
        return 0
    }

    var text: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.tvTitle).text = field
        }

    var mSelectedColor: Int = 0
    var mNormalColor: Int = 0

    var iconVisible: Int = View.GONE
        set(value) {
            field = value
            if (field == View.GONE) {
                val layoutParams = findViewById<TextView>(R.id.tvIcon).layoutParams
                // GONE is never applied to the icon view. It keeps a 1 px height and becomes
                // INVISIBLE, so it still takes part in the layout.
                layoutParams.height = 1
                findViewById<TextView>(R.id.tvIcon).layoutParams = layoutParams
                findViewById<TextView>(R.id.tvIcon).visibility = View.INVISIBLE
            } else {
                val layoutParams = findViewById<TextView>(R.id.tvIcon).layoutParams
                layoutParams.height = DensityUtil.dip2px(18F)
                findViewById<TextView>(R.id.tvIcon).layoutParams = layoutParams
                // Any other value, such as VISIBLE or INVISIBLE, keeps an 18 dp slot for the icon
                // and applies that visibility as given.
                findViewById<TextView>(R.id.tvIcon).visibility = field
            }
        }
}
