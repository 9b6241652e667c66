/*
 * Binds each downloaded entry into a list row. Entries whose content class is "1" are shown from
 * the pack record found by their pack id, along with a count of the user's stored tracks for that
 * pack; other entries use the track's own fields. Clicks on delete, the row and the select box are
 * registered for the host to handle. Setting select mode redraws every row.
 */
package com.mitanor.qiye.domain.download.downloaded

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.db.MusicBeanDaoHelper
import com.mitanor.shukebase.db.helper.PackWithContentDaoHelper

class DownloadedAdapter() : BaseQuickAdapter<DownloadedBean, DownloadedAdapter.SwipeHolder>(R.layout.item_ee_have_download) {
    var isSelectMode: Boolean = false  //是否多选模式
        set(value) {
            field = value
            // Redrawing everything makes convert show or hide the select box on each row.
            notifyDataSetChanged()
        }

    override fun convert(
        helper: SwipeHolder,
        bean: DownloadedBean
    ) {
        // An entry with no track binds nothing, so a recycled row keeps its old contents.
        val item = bean.item ?: return
        val title = helper.itemView.findViewById<TextView>(R.id.tv_title)
        val describe = helper.itemView.findViewById<TextView>(R.id.tv_describe)
        val imgHead = helper.getView<ImageView>(R.id.iv_head)
        val desc = helper.getView<TextView>(R.id.tv_desc)
        val showMsg = helper.getView<TextView>(R.id.tv_show_msg)
        val select = helper.getView<AppCompatImageView>(R.id.select)

       if(item.contentClass == "1"){
            val pack =
                PackWithContentDaoHelper.getInstance().getPackCurrentPeroidByPackId(item.packId)
           // When no pack is found, text and cover stay as a previous binding left them.
           if(pack !=null){
               title.text = pack.packTitle
               describe.text =pack.packSummary
               desc.text =  pack.packSpeaker
               // For example, packAmount 10 with 3 stored tracks shows "共10课时  已下载3课时音频".
               showMsg.text =  "共${pack.packAmount}课时  已下载${getCount(item.packId)}课时音频"
               val option = ImageOptions(0, R.mipmap.brivario_ui_book_default)
               ImageUtils.loadImage(imgHead,pack.packCover, option)
           }
        }else{
           title.text = item.contentTitle
           describe.text =item.summary
           desc.text = item.author_name ?:""
           showMsg.text = "已下载音频"
           val option = ImageOptions(0, R.mipmap.brivario_ui_book_default)
           ImageUtils.loadImage(imgHead,item.contentCover, option)
        }




        helper.addOnClickListener(R.id.btnDelete)
        helper.addOnClickListener(R.id.view_click)
        helper.addOnClickListener(R.id.select)
        if (isSelectMode) {
            select.visibility = View.VISIBLE
            select.isSelected = bean.isChecked
        } else {
            select.visibility = View.GONE
            // Outside select mode, binding clears the flag, so selections last only while the mode
            // stays on.
            bean.isChecked = false
        }
    }

    private fun getCount(packId: Long): Int {
        // Runs a query on every bind of a pack row.
        val beans = MusicBeanDaoHelper.getInstance().getListByPackIdForUser(packId)
        return beans.size
    }

    inner class SwipeHolder(view: View) : BaseViewHolder(view)
}
