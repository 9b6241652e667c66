/*
 * Binds each material sample to a row that shows its rank, its title, and an icon and two texts
 * chosen by its material type. Row taps go to an optional listener that callers set from outside.
 * The adapter registers itself as its own item-click listener when it is built, so every tap
 * reaches onItemClick, which passes the tapped view and position on to the stored
 * ClassHourItemClickListener. A tap that arrives before any listener is set is ignored.
 */
package com.mitanor.qiye.enterprise.classroom.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.R
import com.mitanor.shukehttp.bean.ClientMaterialSampleVO

class ClassroomDetailAdapter(layoutResId: Int, data: MutableList<ClientMaterialSampleVO>) :
    BaseQuickAdapter<ClientMaterialSampleVO, BaseViewHolder>(layoutResId, data),
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Stays null until setClassHourItemClickListener is called. A later call replaces the earlier
     * listener.
     */
    private var itemClick: ClassHourItemClickListener? = null

    init {
        setOnItemClickListener(this)
    }

    fun setClassHourItemClickListener(itemClick: ClassHourItemClickListener) {
        this.itemClick = itemClick
    }

    override fun convert(helper: BaseViewHolder, item: ClientMaterialSampleVO) {
        val tvNumber = helper.getView<TextView>(R.id.tvNumber)
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val ivIcon = helper.getView<ImageView>(com.brivario.search.R.id.ivIcon)
        val tvType = helper.getView<TextView>(com.mitanor.qiye.R.id.tvClassHourType)
        val tvStart = helper.getView<TextView>(com.mitanor.qiye.R.id.tvStart)

        tvNumber.text = item.rank
        tvTitle.text = item.materialTitle
        // Types 1 and 2 get a play action text, and types 3 to 5 get a view action text. Any other
        // value leaves the icon and both texts untouched, so a recycled row keeps whatever the
        // last item bound to it showed.
        when (item.materialType) {
            1 -> {
                ivIcon.setImageResource(com.mitanor.qiye.R.mipmap.classroom_video)
                tvType.text = "视频"
                tvStart.text = "立即播放"
            }
            2 -> {
                ivIcon.setImageResource(com.mitanor.qiye.R.mipmap.classroom_audio)
                tvType.text = "音频"
                tvStart.text = "立即播放"
            }
            3 -> {
                ivIcon.setImageResource(com.mitanor.qiye.R.mipmap.classroom_pdf)
                tvType.text = "PDF"
                tvStart.text = "立即查看"
            }
            4 -> {
                ivIcon.setImageResource(com.mitanor.qiye.R.mipmap.classroom_word)
                tvType.text = "Word"
                tvStart.text = "立即查看"
            }
            5 -> {
                ivIcon.setImageResource(com.mitanor.qiye.R.mipmap.classroom_ppt)
                tvType.text = "PPT"
                tvStart.text = "立即查看"
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The safe call drops the tap when no listener has been set.
        itemClick?.onItemClick(view, position)
    }
}
