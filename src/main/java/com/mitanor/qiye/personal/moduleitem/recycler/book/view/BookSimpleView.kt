/*
 * Shows a book as a cover image with rounded corners and a title by inflating the grid item layout
 * into itself; callers fill it through setBookValue. The one ImageOptions instance uses the same
 * default mipmap for both arguments and gets radius 4 in the constructor, before any load can use
 * it.
 */
package com.mitanor.qiye.personal.moduleitem.recycler.book.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.personal.moduleitem.bean.book.Book

class BookSimpleView : CoordinatorLayout {
    /**
     * Each view owns its options, so the radius set in the constructor applies to every later
     * cover load.
     */
    private val options =
        ImageOptions(R.mipmap.brivario_ui_img_default_90_114, R.mipmap.brivario_ui_img_default_90_114)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        options.radius = 4
        inflate(context, R.layout.item_book_introduce_grid, this)

    }

    fun <T> setBookValue(value: Book<T>) {
        ImageUtils.loadImageRadius(findViewById(R.id.ivCover), value.coverUrlV, options)
        findViewById<TextView>(R.id.tvTitle).text = value.title
    }

}
