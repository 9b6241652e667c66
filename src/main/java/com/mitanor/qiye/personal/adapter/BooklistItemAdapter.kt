/*
 * Builds each Book row as a tinted card with up to three cover-and-title slots, filled from the
 * first entries of its booklist. The row's layout position picks a background and a matching
 * bullet from two parallel drawable lists. The chosen booklist size decides which slots are loaded
 * and shown. The card's own title and describe are written last, whatever the list holds. Every
 * cover load reuses one ImageOptions built in init.
 */
package com.mitanor.qiye.personal.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.personal.moduleitem.bean.book.Book

class BooklistItemAdapter<T> :
    BaseQuickAdapter<Book<T>, BaseViewHolder>(R.layout.item_book_introduce_linear_h) {
    /**
     * Built once per adapter and shared by every cover load, so convert creates no options of its
     * own; both constructor arguments are the same default drawable, with radius 4.
     */
    private val options: ImageOptions

    init {
        options = ImageOptions(
            R.mipmap.brivario_ui_img_default_102_130,
            R.mipmap.brivario_ui_img_default_102_130
        )
        options.setRadius(4)
    }

    /**
     * bgs and points are parallel lists: entry n of each must be the same colour. The index comes
     * from bgs.size, so points must never be shorter than bgs, or points[i] throws.
     */
    private val bgs: ArrayList<Int> = arrayListOf<Int>(
        R.drawable.radius_4_light_blue,
        R.drawable.radius_4_light_orange,
        R.drawable.radius_4_light_green,
        R.drawable.radius_4_light_purple,
    )
    private val points: ArrayList<Int> = arrayListOf<Int>(
        R.drawable.circle_6_half_blue,
        R.drawable.circle_6_half_orange,
        R.drawable.circle_6_half_green,
        R.drawable.circle_6_half_purple,
    )

    override fun convert(helper: BaseViewHolder, item: Book<T>) {
        // Colours cycle with the layout position, e.g. position 5 gives 5 % 4 = 1, the orange
        // background and orange bullet; position 4 wraps back to blue.
        val i: Int = helper.getLayoutPosition() % bgs.size
        // The background is set on every bind, so a recycled view never keeps the tint of the row
        // it showed before.
        helper.itemView.setBackgroundResource(bgs[i])
        val iv0 = helper.getView<ImageView>(R.id.ivCover0)
        val iv1 = helper.getView<ImageView>(R.id.ivCover1)
        val iv2 = helper.getView<ImageView>(R.id.ivCover2)
        val tv0 = helper.getView<TextView>(com.brivario.search.R.id.tv0)
        val tv1 = helper.getView<TextView>(com.brivario.search.R.id.tv1)
        val tv2 = helper.getView<TextView>(com.brivario.search.R.id.tv2)
        // Each title gets the bullet at its start side, in the same colour as the card background.
        tv0.setCompoundDrawablesWithIntrinsicBounds(points[i], 0, 0, 0)
        tv1.setCompoundDrawablesWithIntrinsicBounds(points[i], 0, 0, 0)
        tv2.setCompoundDrawablesWithIntrinsicBounds(points[i], 0, 0, 0)

        // Sizes 1 and 2 fill that many slots; three or more fill all three with the first entries.
        // A null or empty booklist hides every slot.
        if (item.booklist?.size == 1) {
            // Every branch sets all six visibilities, because a recycled holder would otherwise
            // keep the slot states of its previous item. INVISIBLE keeps the unused slots' space,
            // so the filled ones stay in place.
            val bean0 = item.booklist?.get(0)
            ImageUtils.loadImageRadius(iv0, bean0?.contentCover, options)
            tv0.text = bean0?.contentTitle

            iv0.visibility = View.VISIBLE
            iv1.visibility = View.INVISIBLE
            iv2.visibility = View.INVISIBLE

            tv0.visibility = View.VISIBLE
            tv1.visibility = View.INVISIBLE
            tv2.visibility = View.INVISIBLE
        } else if (item.booklist?.size == 2) {
            val bean0 = item.booklist?.get(0)
            val bean1 = item.booklist?.get(1)
            ImageUtils.loadImageRadius(iv0, bean0?.contentCover, options)
            ImageUtils.loadImageRadius(iv1, bean1?.contentCover, options)
            tv0.text = bean0?.contentTitle
            tv1.text = bean1?.contentTitle

            iv0.visibility = View.VISIBLE
            iv1.visibility = View.VISIBLE
            iv2.visibility = View.INVISIBLE

            tv0.visibility = View.VISIBLE
            tv1.visibility = View.VISIBLE
            tv2.visibility = View.INVISIBLE
        } else if ((item.booklist?.size ?: 0) >= 3) {
            val bean0 = item.booklist?.get(0)
            val bean1 = item.booklist?.get(1)
            val bean2 = item.booklist?.get(2)
            ImageUtils.loadImageRadius(iv0, bean0?.contentCover, options)
            ImageUtils.loadImageRadius(iv1, bean1?.contentCover, options)
            ImageUtils.loadImageRadius(iv2, bean2?.contentCover, options)
            tv0.text = bean0?.contentTitle
            tv1.text = bean1?.contentTitle
            tv2.text = bean2?.contentTitle

            iv0.visibility = View.VISIBLE
            iv1.visibility = View.VISIBLE
            iv2.visibility = View.VISIBLE
            tv0.visibility = View.VISIBLE
            tv1.visibility = View.VISIBLE
            tv2.visibility = View.VISIBLE
        } else {
            // Text and images from an earlier bind stay in these views; they are only hidden, not
            // cleared.
            iv0.visibility = View.INVISIBLE
            iv1.visibility = View.INVISIBLE
            iv2.visibility = View.INVISIBLE
            tv0.visibility = View.INVISIBLE
            tv1.visibility = View.INVISIBLE
            tv2.visibility = View.INVISIBLE
        }
        // Runs after the slot branches for every item, so the card title and description show even
        // when no slot does.
        helper.setText(com.mitanor.base.R.id.tvTitle, item.title)
        helper.setText(2131232272, item.describe)
    }
}
