/*
 * Shows a row of up to four books in the BookSimpleView slots of an inflated layout. setValue
 * hides every slot, fills the first ones in order and sends the clicked book's extra to
 * onItemClick.
 */
package com.mitanor.qiye.personal.moduleitem.recycler.book.grid

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.mitanor.qiye.R
import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.qiye.personal.moduleitem.recycler.book.view.BookSimpleView

/**
 * Grid
 * 1行4个的书籍组件
 */
class BookItemSize4View<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {

    var onItemClick: ((T) -> Unit)? = null

    init {
        inflate(context, R.layout.item_book_introduce_linear_4, this)
    }

    /**
     * Lazy, so findViewById runs on first use, after init has inflated the layout.
     */
    private val books: ArrayList<BookSimpleView> by lazy { arrayListOf(
            findViewById(R.id.book0),
            findViewById(R.id.book1),
            findViewById(R.id.book2),
            findViewById(R.id.book3)
    ) }

    fun setValue(list: List<Book<T>>) {
        // With an empty list nothing changes, so the slots keep their earlier content and
        // visibility.
        if (list.size > 0) {
            books.forEach{
                it.visibility = View.GONE
            }
            // For example, 6 books fill all 4 slots, while 3 books leave the fourth slot hidden.
            val s: Int = Math.min(list.size, books.size)
            for (i in 0 until s) {
                books[i].setBookValue(list[i])
                books[i].visibility = View.VISIBLE
                books[i].setOnClickListener {
                    // A click does nothing when that book's extra is null or no callback is set.
                    list[i].extra?.let {
                        onItemClick?.invoke(it)
                    }
                }
            }
        }
    }
}
