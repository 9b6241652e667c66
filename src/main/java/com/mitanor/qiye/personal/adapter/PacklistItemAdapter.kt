/*
 * Builds each Pack row as a tinted card with up to three slots, using the packCover and packTitle
 * of the first entries in its packlist. The layout position chooses a background and a bullet of
 * the same colour from two parallel lists. The packlist size picks which slots load and show. The
 * pack's own title and describe are written last for every row. All cover loads share one
 * ImageOptions set up in init.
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
import com.mitanor.qiye.personal.moduleitem.bean.pack.Pack

class PacklistItemAdapter<T> :
    BaseQuickAdapter<Pack<T>, BaseViewHolder>(R.layout.item_book_introduce_linear_h) {
    /**
     * Created once and used for every slot's cover. Both constructor arguments are the same
     * default drawable, and the radius is set to 4.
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
     * bgs and points must stay in step: same length and same colour order. The index is taken
     * modulo bgs.size, so a shorter points list would go out of range.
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

    override fun convert(helper: BaseViewHolder, item: Pack<T>) {
        // For example, position 6 gives 6 % 4 = 2, the green card with green bullets.
        val i: Int = helper.getLayoutPosition() % bgs.size
        // Reset on each bind so recycled holders drop the previous row's background.
        helper.itemView.setBackgroundResource(bgs[i])
        val iv0 = helper.getView<ImageView>(R.id.ivCover0)
        val iv1 = helper.getView<ImageView>(R.id.ivCover1)
        val iv2 = helper.getView<ImageView>(R.id.ivCover2)
        val tv0 = helper.getView<TextView>(com.brivario.search.R.id.tv0)
        val tv1 = helper.getView<TextView>(com.brivario.search.R.id.tv1)
        val tv2 = helper.getView<TextView>(com.brivario.search.R.id.tv2)
        // All three titles get the same start-side bullet, matching the card colour.
        tv0.setCompoundDrawablesWithIntrinsicBounds(points[i], 0, 0, 0)
        tv1.setCompoundDrawablesWithIntrinsicBounds(points[i], 0, 0, 0)
        tv2.setCompoundDrawablesWithIntrinsicBounds(points[i], 0, 0, 0)

        // Sizes above 3 show the first three; a null or empty packlist hides every slot.
        if (item.packlist?.size == 1) {
            // Each branch writes all six visibilities, since a reused holder carries over the slot
            // states of whatever it last showed. INVISIBLE leaves the empty slots' space in place.
            val bean0 = item.packlist?.get(0)
            ImageUtils.loadImageRadius(iv0, bean0?.packCover, options)
            tv0.text = bean0?.packTitle

            iv0.visibility = View.VISIBLE
            iv1.visibility = View.INVISIBLE
            iv2.visibility = View.INVISIBLE

            tv0.visibility = View.VISIBLE
            tv1.visibility = View.INVISIBLE
            tv2.visibility = View.INVISIBLE
        } else if (item.packlist?.size == 2) {
            val bean0 = item.packlist?.get(0)
            val bean1 = item.packlist?.get(1)
            ImageUtils.loadImageRadius(iv0, bean0?.packCover, options)
            ImageUtils.loadImageRadius(iv1, bean1?.packCover, options)
            tv0.text = bean0?.packTitle
            tv1.text = bean1?.packTitle

            iv0.visibility = View.VISIBLE
            iv1.visibility = View.VISIBLE
            iv2.visibility = View.INVISIBLE

            tv0.visibility = View.VISIBLE
            tv1.visibility = View.VISIBLE
            tv2.visibility = View.INVISIBLE
        } else if ((item.packlist?.size ?: 0) >= 3) {
            val bean0 = item.packlist?.get(0)
            val bean1 = item.packlist?.get(1)
            val bean2 = item.packlist?.get(2)
            ImageUtils.loadImageRadius(iv0, bean0?.packCover, options)
            ImageUtils.loadImageRadius(iv1, bean1?.packCover, options)
            ImageUtils.loadImageRadius(iv2, bean2?.packCover, options)
            tv0.text = bean0?.packTitle
            tv1.text = bean1?.packTitle
            tv2.text = bean2?.packTitle

            iv0.visibility = View.VISIBLE
            iv1.visibility = View.VISIBLE
            iv2.visibility = View.VISIBLE
            tv0.visibility = View.VISIBLE
            tv1.visibility = View.VISIBLE
            tv2.visibility = View.VISIBLE
        } else {
            // Old covers and titles are not cleared here, only made invisible.
            iv0.visibility = View.INVISIBLE
            iv1.visibility = View.INVISIBLE
            iv2.visibility = View.INVISIBLE
            tv0.visibility = View.INVISIBLE
            tv1.visibility = View.INVISIBLE
            tv2.visibility = View.INVISIBLE
        }
        // Written for every pack after the slot logic, independent of the packlist size.
        helper.setText(com.mitanor.base.R.id.tvTitle, item.title)
        helper.setText(2131232272, item.describe)
    }
}
