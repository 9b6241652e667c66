/*
 * Lays out a list of books as rows of spanCount items inside the llGrid LinearLayout, creating one
 * row view per slice and giving every row the same click callback. Each call clears the old rows
 * first, so repeated binds do not stack.
 */
package com.mitanor.qiye.common.view.group

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.mitanor.base.BaseApplication
import com.mitanor.qiye.R
import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.qiye.personal.moduleitem.recycler.book.grid.BookItemSize3View
import com.mitanor.qiye.personal.moduleitem.recycler.book.grid.BookItemSize4View
import com.mitanor.shukeui.view.GroupTitleView

class GridBookView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : GroupTitleView(context, attrs, defStyleAttr) {

    private val spanCount = 3

    fun <T> setValue(uiList: List<Book<T>>?, onItemClick: ((T) -> Unit)? = null) {
        findV<LinearLayout>(R.id.llGrid)?.apply {
            dividerDrawable = ContextCompat.getDrawable(BaseApplication.getApp(), R.drawable.brivario_ui_divider_24_transparent)
            removeAllViews()
        }?.let {
            if (!uiList.isNullOrEmpty()) {
                // Ceiling division: 7 books with spanCount 3 gives 7 / 3 + 1 = 3 rows, sliced as
                // [0,3), [3,6) and [6,7).
                val lineSize: Int = if (uiList.size % spanCount == 0) uiList.size / spanCount else uiList.size / spanCount + 1
                for (index in 0 until lineSize) {
                    val pos = index * spanCount
                    // The last row takes whatever remains, which may be fewer than spanCount
                    // items, so subList never runs past the end.
                    val realData = if (index == lineSize - 1) {
                        uiList.subList(pos, uiList.size)
                    } else {
                        uiList.subList(pos, pos + spanCount)
                    }
                    val view = if (spanCount == 3) {
                        BookItemSize3View<T>(context).apply {
                            setValue(realData)
                            this.onItemClick = onItemClick
                        }
                    } else {
                        BookItemSize4View<T>(context).apply {
                            setValue(realData)
                            this.onItemClick = onItemClick
                        }
                    }
                    it.addView(view)
                }
            }
        }

    }

    override val childLayoutId: Int get() {
        return R.layout.group_linearlayout
    }
}
