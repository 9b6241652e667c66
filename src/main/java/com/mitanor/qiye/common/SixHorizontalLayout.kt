/*
 * Shows six category tiles, each with an icon and a title, inflated into this ConstraintLayout
 * from one of two layouts picked by a styleable boolean. Clicking an icon reports its fixed
 * position, 0 to 5, to the listener given through setOnItemClickListener. setData stores a list of
 * CollegeBean and then fills the titles and icons, matching list index to tile position, so item 3
 * goes to ivCategory3 and tvCategory3. Views are looked up by id on every call rather than cached.
 */
package com.mitanor.qiye.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.common.bean.CollegeBean
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.getImageOption_132_132

class SixHorizontalLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    init {
        var typedArray = context.obtainStyledAttributes(attrs, R.styleable.SixHorizontalLayout)
        // the first styleable attribute selects the padded layout
        val ifShowText = typedArray.getBoolean(0, false)
        if (ifShowText) {
            LayoutInflater.from(context).inflate(R.layout.six_padding_layout, this)
        } else {
            LayoutInflater.from(context).inflate(R.layout.six_layout, this)
        }

        // Each lambda reads the listener field at click time, so a listener set after construction
        // still gets the index, and with no listener the click is dropped.
        findViewById<ImageView>(R.id.ivCategory0).clickNoRepeat {
            _onItemClickListener?.invoke(0)
        }
        findViewById<ImageView>(R.id.ivCategory1).clickNoRepeat {
            _onItemClickListener?.invoke(1)
        }
        findViewById<ImageView>(R.id.ivCategory2).clickNoRepeat {
            _onItemClickListener?.invoke(2)
        }
        findViewById<ImageView>(R.id.ivCategory3).clickNoRepeat {
            _onItemClickListener?.invoke(3)
        }
        findViewById<ImageView>(R.id.ivCategory4).clickNoRepeat {
            _onItemClickListener?.invoke(4)
        }
        findViewById<ImageView>(R.id.ivCategory5).clickNoRepeat {
            _onItemClickListener?.invoke(5)
        }
    }

    /**
     * Null until setOnItemClickListener is called, and passing null again stops click reports.
     */
    private var _onItemClickListener: ((Int) -> Unit)? = null

    fun setOnItemClickListener(onItemClickListener: ((Int) -> Unit)?) {
        _onItemClickListener = onItemClickListener
    }

    /**
     * Starts empty, so nothing is drawn until setData supplies six items.
     */
    private var data: List<CollegeBean> = listOf()

    fun setData(data: List<CollegeBean>) {
        // The field must be stored first because both fill steps read it.
        this.data = data
        setCategoryTitle()
        setCategoryIcon()
    }

    private fun setCategoryTitle() {
        // Only a list of exactly six fills the titles, so with 5, 7 or no items every title keeps
        // its previous text.
        when (data.size) {
            6 -> {
                findViewById<TextView>(R.id.tvCategory0).text = data[0].academyCategoryTitle
                findViewById<TextView>(R.id.tvCategory1).text = data[1].academyCategoryTitle
                findViewById<TextView>(R.id.tvCategory2).text = data[2].academyCategoryTitle
                findViewById<TextView>(R.id.tvCategory3).text = data[3].academyCategoryTitle
                findViewById<TextView>(R.id.tvCategory4).text = data[4].academyCategoryTitle
                findViewById<TextView>(R.id.tvCategory5).text = data[5].academyCategoryTitle
            }
        }
    }

    private fun setCategoryIcon() {
        // Same size rule as the titles: any other count leaves the icons unchanged, and six items
        // each load their URL with getImageOption_132_132().
        when (data.size) {
            6 -> {
                ImageUtils.loadImage(findViewById<ImageView>(R.id.ivCategory0),
                    data[0].academyCategoryIconUrl, getImageOption_132_132())
                ImageUtils.loadImage(findViewById<ImageView>(R.id.ivCategory1),
                    data[1].academyCategoryIconUrl, getImageOption_132_132())
                ImageUtils.loadImage(findViewById<ImageView>(R.id.ivCategory2),
                    data[2].academyCategoryIconUrl, getImageOption_132_132())
                ImageUtils.loadImage(findViewById<ImageView>(R.id.ivCategory3),
                    data[3].academyCategoryIconUrl, getImageOption_132_132())
                ImageUtils.loadImage(findViewById<ImageView>(R.id.ivCategory4),
                    data[4].academyCategoryIconUrl, getImageOption_132_132())
                ImageUtils.loadImage(findViewById<ImageView>(R.id.ivCategory5),
                    data[5].academyCategoryIconUrl, getImageOption_132_132())
            }
        }
    }
}
