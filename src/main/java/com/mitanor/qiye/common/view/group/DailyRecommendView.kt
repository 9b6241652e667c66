/*
 * Shows a horizontal strip of recommended packs and, for the selected one, a preview area with
 * cover, book card and an embedded short-video player. setValue fills the shared adapter, installs
 * the selection listener and selects the first item. Each selection change goes through
 * freshVideo, which rebuilds the preview and parks the single TextureRenderView's surface in
 * flRender. Playback starts only when the detail area is tapped: the lazily built controller view
 * is moved into flNoRender, and the item's play info is pushed to the activity's PlayerVM before
 * PlayerDispatch is asked to play. If a player is running when the selection changes, it is
 * stopped first and the preview is rebuilt in the stop callback.
 */
package com.mitanor.qiye.common.view.group

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.mvvm.BaseVmActivity
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.player.PlayManager
import com.mitanor.qiye.aliplayer.player.PlayerDispatch
import com.mitanor.qiye.aliplayer.player.PlayerTypeEnum
import com.mitanor.qiye.aliplayer.player.TextureRenderView
import com.mitanor.qiye.aliplayer.ui.PlayerVM
import com.mitanor.qiye.aliplayer.ui.ShortViewController
import com.mitanor.qiye.aliplayer.widget.ShortControllerView
import com.mitanor.qiye.bean.HomeModuleItem
import com.mitanor.qiye.personal.adapter.DailyItemAdapter
import com.mitanor.qiye.personal.moduleitem.bean.pack.Pack
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.Decorate
import com.mitanor.shukeui.view.GroupTitleView
import com.mitanor.shukeui.view.HRecyclerView

class DailyRecommendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : GroupTitleView(context, attrs, defStyleAttr) {

    /**
     * One render view is created per instance and reused for every item; freshVideo only moves its
     * surface between parents.
     */
    var renderView: TextureRenderView? = null
    /**
     * Stays null when the context is not a BaseVmActivity; tapping the detail area then never
     * starts playback, because the safe-call assignment in freshVideo skips its right-hand side
     * entirely.
     */
    private var playerVM: PlayerVM? = null

    init {
        if (context is BaseVmActivity) {
            playerVM = context.getActivityViewModel(PlayerVM::class.java)
        }
        renderView = TextureRenderView(context)
    }

    fun setValue(uiList: List<Pack<HomeModuleItem>>?) {
        findV<HRecyclerView>(R.id.recyclerview)?.apply {
            // drop decorations left from a previous bind, last index first
            for (i in itemDecorationCount - 1 downTo 0) {
                removeItemDecorationAt(i)
            }
            addItemDecoration(Decorate(0, 10))
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@DailyRecommendView.adapter
        }
        adapter.setNewData(uiList)
        // Tapping the already selected item does nothing. When a video is playing, the item is
        // read inside the stop callback, so the preview is rebuilt only after playback has ended.
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.select != position) {
                adapter.select = position
                if (PlayManager.isPlaying()) {
                    PlayManager.stop {
                        val pack = adapter.getItem(adapter.select)
                        freshVideo(pack?.extra)
                    }
                } else {
                    val pack = adapter.getItem(adapter.select)
                    freshVideo(pack?.extra)
                }
            }
        }
        // A null or empty list leaves the previous selection and preview as they were.
        if (!uiList.isNullOrEmpty()) {
            adapter.select = 0
            freshVideo(adapter.getItem(adapter.select)?.extra)
        }
    }

    internal val adapter: DailyItemAdapter<HomeModuleItem> by lazy {
        DailyItemAdapter<HomeModuleItem>()
    }

    internal fun freshVideo(video: HomeModuleItem?) {
        renderControl.setIRenderView(renderView)
        var flRender: FrameLayout? = findV<FrameLayout>(R.id.flRender)
        flRender?.removeAllViews()
        var flNoRender: FrameLayout? = findV<FrameLayout>(R.id.flNoRender)
        flNoRender?.removeAllViews()
        findV<View>(R.id.clDetail)?.visibility = View.VISIBLE
        findV<ImageView>(R.id.ivCover).apply {
            ImageUtils.loadImage(this, video?.packImage, ImageOptions().apply {
                this.radius = 4
            })
            this?.visibility = View.VISIBLE
        }
        findV<View>(R.id.cardBook)?.clickNoRepeat {
            val context = it.context
            val id = video?.packId ?: 0
            IntentUtil.go2PackDetail(context, id)
        }
        ImageUtils.loadImageCircle(findV<ImageView>(R.id.ivBookCover), video?.packCover, ImageOptions())
        findV<TextView>(R.id.tvBookName)?.text = video?.packTitle

        // This local shadows the field and holds the inner surface view; it must be detached from
        // any earlier parent before addView, since Android throws if a view already has a parent.
        val renderView = renderView?.getRenderView
        (renderView?.parent as? ViewGroup)?.let {
            it.removeView(renderView)
        }
        flRender?.addView(renderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        findV<View>(R.id.clDetail)?.let {
            it.visibility = View.VISIBLE
            it.clickNoRepeat {
                (renderControl.parent as? ViewGroup)?.removeView(renderControl)
                flNoRender?.addView(renderControl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                findV<View>(R.id.clDetail)?.visibility = View.INVISIBLE
                flNoRender?.visibility = View.VISIBLE
                flRender?.visibility = View.VISIBLE
                // The apply block runs before the value is stored, so the render is registered and
                // play is requested before observers of playInfo see the new value.
                playerVM?.playInfo?.value = video?.transferPlayInfo()?.apply {
                    PlayerDispatch.addRender(PlayerTypeEnum.PLAYER_SHORT, this@DailyRecommendView.renderView)
                    PlayerDispatch.toPlay(this, false, false, playType = PlayerTypeEnum.PLAYER_SHORT)
                }
            }
        }
    }

    private val renderControl: ShortControllerView by lazy {
        ShortControllerView(context).apply {
            setImpVideoController(ShortViewController(context, playerVM))
        }
    }

    override val childLayoutId: Int get() {
        return R.layout.group_daily_recommend
    }
}
