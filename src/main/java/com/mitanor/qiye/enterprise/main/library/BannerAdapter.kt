/*
 * Feeds a list of ad entries into a RecyclerView with one image per item. Each image URL is loaded
 * with rounded corners and shared placeholder options. Each image also gets a click handler that
 * ignores repeated taps. Callers replace the whole list through setNewData, which redraws every
 * row.
 */
package com.mitanor.qiye.enterprise.main.library

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.main.home.bean.AdBean
import com.mitanor.shukeui.utils.clickNoRepeat

class BannerAdapter() : RecyclerView.Adapter<BannerAdapter.RecyclerHolder>() {


    var data: List<AdBean>? = null

    /**
     * Built on first use and shared by every bound item; the same drawable is passed for both
     * constructor arguments.
     */
    private val ivOption: ImageOptions by lazy {
        ImageOptions(R.mipmap.brivario_ui_img_default_339_153,
            R.mipmap.brivario_ui_img_default_339_153)
    }


    fun setNewData(data: List<AdBean>?) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_img, parent, false)
        return RecyclerHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are drawn before data is set.
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
        data?.run {
            ImageUtils.loadImageRadius(holder.iv, this[position].imageUrl,ivOption)
            holder.iv.clickNoRepeat {
                itemClick(this[position], holder.iv.context)
            }
        }
    }

    private fun itemClick(adBean: AdBean, context: Context) {

    }

    class RecyclerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv: ImageView = itemView.findViewById(R.id.iv)
    }

}
