/*
 * Row view with two PackSimpleView slots, pack0 and pack1, from the inflated layout. setValue
 * fills as many slots as it has packs for and hides the rest, and a tap on a slot passes that
 * pack's extra to onItemClick.
 */
package com.mitanor.qiye.personal.moduleitem.recycler.pack.grid

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitanor.qiye.R
import com.mitanor.qiye.personal.moduleitem.bean.pack.Pack
import com.mitanor.qiye.personal.moduleitem.recycler.pack.view.PackSimpleView

class PackItemSize2View<T> : ConstraintLayout {

    /**
     * The lookup is lazy, so it first runs in setValue, after the constructor has inflated the
     * layout.
     */
    private val packs: ArrayList<PackSimpleView> by lazy {
        arrayListOf(
            findViewById(R.id.pack0),
            findViewById(R.id.pack1)
        )
    }
    public var onItemClick: ((T)->Unit)? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.item_pack_introduce_linear_2, this)
    }

    fun setValue(list: List<Pack<T>>) {
        val size = list.size
        // An empty list leaves the slots as they were.
        if (size > 0) {
            packs.forEach {
                it.visibility = View.GONE
            }
            // One pack shows only pack0, and packs beyond the second are ignored.
            for (index in 0 until minOf(size, packs.size)) {
                packs[index].setPackValue(list[index])
                packs[index].visibility = View.VISIBLE
                // onItemClick is read at tap time, so assigning it after setValue, as the grid
                // does, still takes effect.
                packs[index].setOnClickListener {
                    list[index].extra?.let {
                        onItemClick?.invoke(it)
                    }
                }
            }
        }
    }
}
