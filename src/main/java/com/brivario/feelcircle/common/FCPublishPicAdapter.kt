/*
 * Shows the pictures picked for a new post as a grid of square cells, three to a row. In that
 * grid, picType 1 is a chosen image loaded from its path and picType 2 is the "add" placeholder
 * cell. Deleting an image removes it from data and may restore the placeholder, then calls the
 * OnDeleteListener set through setDeleteListener. Through IMoveListener, a drag helper swaps cells
 * with onItemMoved and reads the list with getLocalMediaList. That list is the adapter's own data
 * reference, so changes to it change the grid.
 */
package com.brivario.feelcircle.common

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.ScreenUtils
import com.mitanor.shukebase.bean.FCLocalMedia
import com.mitanor.shukeui.utils.clickNoRepeat
import com.brivario.feelcircle.R
import java.util.Collections

/**
 * 发布新闻图片的适配器
 */
class FCPublishPicAdapter : BaseQuickAdapter<FCLocalMedia, BaseViewHolder>(R.layout.feel_circle_item_public_pic),
    IMoveListener {

    private var deleteListener: OnDeleteListener? = null

    fun setDeleteListener(deleteListener: OnDeleteListener?) {
        this.deleteListener = deleteListener
    }

    override fun convert(helper: BaseViewHolder, item: FCLocalMedia?) {
        val ivPhoto = helper.getView<ImageView>(R.id.ivPhoto)
        // The side is (screen width − 38dp) / 3; for example, a 1080px screen at 3x density gives
        // (1080 − 114) / 3 = 322px.
        setImageSize(ivPhoto)
        item?.also { media ->
            if (media.picType == 1){
                Glide.with(ivPhoto).load(media.path).into(ivPhoto)
            }else if (media.picType == 2){
                Glide.with(ivPhoto).load(R.mipmap.fc_pic_added).into(ivPhoto)
            }
        }

        val ivDelete = helper.getView<ImageView>(R.id.ivDelete)
        item?.let { media ->
            if (media.picType == 1) {
                ivDelete.visibility = View.VISIBLE
                ivDelete.clickNoRepeat {
                    // adapterPosition can be stale or -1 after fast taps; the bound check skips
                    // removal outside the list.
                    if (helper.adapterPosition >= 0 && helper.adapterPosition < (data.size)) {
                        data.removeAt(helper.adapterPosition)
                        // When nine images drop to eight and the last is an image, a placeholder
                        // is appended so the "add" cell comes back. Two changes happened, so the
                        // whole list is refreshed. Otherwise only the removal is notified.
                        if (data.size == 8 && data[7].picType != 2){
                            val localMedia = FCLocalMedia()
                            localMedia.picType = 2
                            data.add(localMedia)
                            notifyDataSetChanged()
                        }else{
                            notifyItemRemoved(helper.adapterPosition)
                        }
                        // Runs after data has been changed, so the listener sees the updated list.
                        deleteListener?.delete()
                    }
                }
            } else if (media.picType == 2) {
                ivDelete.visibility = View.GONE
            }
        }
    }


    /**
     * 设置图片size
     */
    private fun setImageSize(view: View) {
        val width =
            (ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(38F)) / 3
        val layoutParams = view.layoutParams
        layoutParams.height = width
        layoutParams.width = width
        view.layoutParams = layoutParams
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        // runCatching swallows any exception from the swap, such as a position outside the list,
        // and leaves the list as it was.
        runCatching {
            // Swaps only the two entries rather than shifting the others: a move from 0 to 2
            // exchanges items 0 and 2.
            Collections.swap(data, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    override fun getLocalMediaList(): MutableList<FCLocalMedia> {
        return data
    }

}
