/*
 * Binds short-video rows and moves one shared controller view and one shared render view into
 * whichever row has its select flag set. A row tap clears every flag, marks its own item, rebinds
 * all rows so the shared views follow it, then calls clickPlay. The controller arrives later
 * through addController.
 */
package com.mitanor.qiye.aliplayer.ui.list

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.player.IRenderView
import com.mitanor.qiye.aliplayer.widget.ShortControllerView
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukehttp.bean.ShortPlayerBean
import com.mitanor.shukeui.utils.clickNoRepeat

/**
 * renderView is the single render surface shared by all rows; the adapter only reparents it.
 */
class ShortPlayerListAdapter(val renderView: IRenderView) : BaseQuickAdapter<ShortPlayerBean, BaseViewHolder>(R.layout.item_player_list) {
    var clickPlay: ((ShortPlayerBean) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: ShortPlayerBean) {
        val ivIcon = helper.getView<ImageView>(R.id.iv_icon)
        val llPlay = helper.getView<View>(R.id.clDetail)
        val llPlayer = helper.getView<FrameLayout>(R.id.flPlayer)
        val flRender = helper.getView<FrameLayout>(R.id.flRender)
        helper.setText(R.id.tvName, item.packTitle)
        helper.setText(R.id.tvDes, item.shortVideoTitle)
        // Only the selected row hosts the shared views; every other row shows its cover panel and
        // hides both player containers.
        if (item.select) {
            renderControl?.setIRenderView(renderView)
            if (renderControl != null) {
                val parent = renderControl!!.parent
                // A View can have only one parent, so it is detached from the previous row first;
                // addView would otherwise throw.
                if (parent != null && parent is ViewGroup) {
                    parent.removeView(renderControl)
                }
                llPlayer.addView(renderControl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                llPlay.visibility = View.INVISIBLE
                llPlayer.visibility = View.VISIBLE
                flRender.visibility = View.VISIBLE
            } else {
                llPlay.visibility = View.VISIBLE
                llPlayer.visibility = View.GONE
                flRender.visibility = View.GONE
            }

            // This local shadows the constructor property and holds the underlying Android view.
            val renderView = renderView.getRenderView
            val parent = renderView.parent
            if (parent != null && parent is ViewGroup) {
                parent.removeView(renderView)
            }
            flRender.addView(renderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            llPlay.visibility = View.VISIBLE
            llPlayer.visibility = View.GONE
            flRender.visibility = View.GONE
        }
        val imageView2 = helper.getView<ImageView>(R.id.imageView2)
        ImageUtils.loadImageRadius(imageView2, item.packImage, ImageOptions().apply { radius = 4 })
        ImageUtils.loadImageCircle(ivIcon, item.packCover, ImageOptions())
        llPlay.clickNoRepeat {
            SkStaticsUtil.trackIdName("tap_playvideo", item.id.toString(),item.shortVideoTitle)
            // Clearing every item keeps at most one selection, and the full rebind moves the
            // shared views out of the old row before clickPlay starts playback.
            for (datum in data) {
                datum.select = false
            }
            item.select = true
            notifyDataSetChanged()
            clickPlay?.invoke(item)
        }
        val llVideoInfo = helper.getView<View>(R.id.llVideoInfo)
        llVideoInfo.clickNoRepeat {
            SkStaticsUtil.trackIdName("tap_relatedcourse", item.id.toString(),item.shortVideoTitle)
            IntentUtil.go2PackDetail(it.context, item.packId)
        }
    }


    /**
     * Set by addController; while it is null, a selected row keeps its cover visible and its
     * player containers hidden.
     */
    private var renderControl: ShortControllerView? = null

    fun addController(renderControl: ShortControllerView) {
        this.renderControl = renderControl
        // Rebinds all rows so a row that is already selected picks up the controller.
        notifyDataSetChanged()
    }
}
