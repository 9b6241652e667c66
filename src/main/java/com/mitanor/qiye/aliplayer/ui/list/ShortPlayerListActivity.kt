/*
 * Shows a paged list of short videos in which the selected row plays inline. One render view and
 * one controller view are created once and handed to the adapter, which moves them into the
 * selected row. A tap registers the render view with PlayerDispatch and pushes the item into
 * PlayerVM. ShortPlayerListVM LiveData drives the rows, paging and errors, and scrolling the
 * player out of view or pausing the screen pauses playback.
 */
package com.mitanor.qiye.aliplayer.ui.list

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitanor.base.statics.TaBrowse
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.player.IRenderView
import com.mitanor.qiye.aliplayer.player.PlayManager
import com.mitanor.qiye.aliplayer.player.PlayerDispatch
import com.mitanor.qiye.aliplayer.player.PlayerTypeEnum
import com.mitanor.qiye.aliplayer.player.TextureRenderView
import com.mitanor.qiye.aliplayer.ui.PlayerVM
import com.mitanor.qiye.aliplayer.ui.ShortViewController
import com.mitanor.qiye.aliplayer.widget.ShortControllerView
import com.mitanor.qiye.common.activity.packlist.transform
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukeui.utils.dismiss
import com.mitanor.shukeui.view.Decorate
import com.mitanor.shukeui.view.LoadingView
import kotlinx.android.synthetic.main.activity_player_list.*

@TaBrowse("page_video_list")
class ShortPlayerListActivity : ThemeBaseActivity() {
    private var vm: ShortPlayerListVM? = null
    var playerVM: PlayerVM? = null
    private var renderView: IRenderView? = null
    private var loadingView: LoadingView? = null

    // Built on first access, and that access also creates renderView and loadingView as side
    // effects, so code that reads those fields must touch adapter first.
    private val adapter by lazy {
        renderView = TextureRenderView(this)
        val adapter = ShortPlayerListAdapter(renderView!!)
        loadingView = LoadingView(this)
        adapter.setEmptyView(loadingView!!)
        // The play call is made inside apply on the transformed object, so startService is invoked
        // before that object is assigned to playInfo.
        adapter.clickPlay = {
            PlayerDispatch.addRender(PlayerTypeEnum.PLAYER_SHORT, adapter.renderView)
            playerVM?.playInfo?.value = it.transform().apply {
                PlayerDispatch.startService {
                    PlayerDispatch.toPlay(this, false, false, null, PlayerTypeEnum.PLAYER_SHORT)
                }
            }
        }
        adapter
    }

    private val portraitView by lazy { ShortControllerView(this) }

    override fun initViewModel() {
        super.initViewModel()
        vm = getActivityViewModel(ShortPlayerListVM::class.java)
        playerVM = getActivityViewModel(PlayerVM::class.java)
    }

    override fun observe() {
        vm?.packList?.observe(this) {
            // Page 1 replaces the rows; every other page number appends them.
            if (it.pageNum == 1) {
                adapter.setNewData(it.list)
            } else {
                adapter.addData(it.list)
            }
        }
        vm?.pageState?.observe(this) {
            // Every listed state stops the refresh layout's indicator; 2 also enables
            // pull-to-refresh, 3 turns load-more off, and other values are ignored.
            when (it) {
                1 -> {
                    smart.dismiss()
                }
                2 -> {
                    smart.dismiss()
                    smart.setEnableRefresh(true)
                }
                3 -> {
                    smart.dismiss()
                    smart.setEnableLoadMore(false)
                }
            }
        }
        vm?.errorLiveData?.observe(this) {
            // The error view is shown only when no rows exist, so a failed later page keeps the
            // loaded list visible.
            if (adapter.data.size == 0) loadingView?.showInternetError()
            smart.dismiss()
        }
    }

    override fun initView() {
        rv.layoutManager = LinearLayoutManager(this)
        rv.addItemDecoration(Decorate(0, 12))
        // Setting the adapter forces the lazy block, so renderView is already set when it is
        // passed to the controller below; swapping these two steps would pass null.
        rv.adapter = adapter
        portraitView.setIRenderView(renderView)
        adapter.addController(portraitView)
    }

    override fun initListener() {
        actionbar.setOnBackClick { finish() }
        smart.setOnLoadMoreListener { vm?.getNextPage() }

        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                clean()
            }
        })
    }

    // Reused buffer for the list's screen position, refilled on each scroll check instead of
    // allocating a new array.
    private val rvXY = IntArray(2)

    // Pauses playback once the playing item has scrolled fully out of the list's visible area
    private fun clean() {
        if (PlayManager.isPlaying()) {
            rv.getLocationOnScreen(rvXY)
            val parent = portraitView.parent
            if (parent != null) {
                if (parent is ViewGroup) {
                    //正在显示小窗口
                    val portraitViewXY = IntArray(2)
                    portraitView.getLocationOnScreen(portraitViewXY)
                    val portraitHeight = portraitView.measuredHeight
                    val rvHeight = rv.measuredHeight
                    // Pauses when the controller's bottom is at or above the list's top, or the
                    // list's bottom is at or above the controller's top. Example: list at y 200
                    // and controller at y 50 with height 150 gives 200 <= 200, so it pauses.
                    if (portraitViewXY[1] + portraitHeight <= rvXY[1] || rvXY[1] + rvHeight <= portraitViewXY[1]) {
                        PlayManager.pause()
                    }
                }
            }
        }
    }

    override fun loadData() {
        portraitView.setImpVideoController(ShortViewController(this, playerVM))
        vm?.getShortList()
    }

    override fun onPause() {
        super.onPause()
        // Playback also pauses when the screen leaves the foreground, not only when the row
        // scrolls away.
        PlayerDispatch.pauseWhenShort()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_player_list
    }
}
