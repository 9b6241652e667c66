/*
 * Shows the chapter list of one course pack inside the player screen and lets a tap switch
 * playback. Both view models come from the activity, so list data and playback state are shared
 * with the rest of that screen, and initViewModel must run before observe, the listeners or the
 * lazy adapter touch them. loadData asks PackDetailVM for the first page, the observers fill the
 * adapter and toggle load-more, and scrolling to the end requests the next page. An optional
 * closeListener drives a close button and is also invoked after a tap starts another item.
 */
package com.mitanor.qiye.aliplayer.ui.fragment

import android.graphics.Color
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.utils.DensityUtil
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.player.PlayInstance
import com.mitanor.qiye.aliplayer.ui.PlayerVM
import com.mitanor.qiye.common.activity.pack.PackChapterAdapter
import com.mitanor.qiye.common.activity.pack.PackDetailVM
import com.mitanor.qiye.utils.AppUtils
import com.mitanor.shukebase.event.ContentStateEvent
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.dismissFoot
import com.mitanor.shukeui.utils.showFoot
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.Decorate
import com.mitanor.shukeui.view.LoadingView
import kotlinx.android.synthetic.main.fragment_pack_item_list.*
import org.greenrobot.eventbus.EventBus

class PackItemListFragment : BaseVmFragment() {
    /**
     * 课包id
     */
    @JvmField
    @CyParam
    var packId = 0
    lateinit var vm: PackDetailVM
    lateinit var playerVm: PlayerVM
    private var loadingView: LoadingView? = null
    /**
     * Built on first use, which initView triggers; until then loadingView stays null, so the error
     * observer reaches it through a safe call.
     */
    private val adapter by lazy {
        PackChapterAdapter(true).apply {
            loadingView = LoadingView(requireContext()).apply {
                showEmpty(LoadingView.LoadType.DATA_EMPTY_DEFAULT, "暂无课时")
                loading()
                // Retrying from the empty or error view reloads from the first page.
                setReloadListener {
                    vm.getRefreshPage(packId)
                }
            }
            setEmptyView(loadingView)
            onItemClick = {
                playerVm.toStatic("tap_content_play_course_list")
                if (it.contentId != (PlayInstance.get().playInfo?.contentId ?: "")) {
                    // Only items whose lockStatus is 1 start playback and close the panel; any
                    // other value sets dialogType to 2 instead.
                    if (it.lockStatus == 1) {
                        playerVm.getPlayInfo(it.contentId)
                        closeListener?.invoke()
                    } else {
                        playerVm.dialogType.value = 2
                    }
                }
            }
        }
    }

    override fun initViewModel() {
        vm = getActivityViewModel(PackDetailVM::class.java)
        playerVm = getActivityViewModel(PlayerVM::class.java)
    }

    override fun observe() {
        vm.packList.observe(this) { list ->
            if (list.pageNum == 1) {
                adapter.setNewData(list.list)
            } else {
                adapter.notifyDataSetChanged()
            }
            smart.smartDismiss()
            // A last item with lastPageFlag 1 marks the final page, so load-more is turned off and
            // the footer is shown; an empty page leaves load-more on.
            if (list.list.isNotEmpty() && list.list.last().lastPageFlag == 1) {
                smart.setEnableLoadMore(false)
                adapter.showFoot()
            } else {
                smart.setEnableLoadMore(true)
                adapter.dismissFoot()
            }
        }
        vm.hasMoreData.observe(this) { b ->
            if (b) {
                smart.setEnableLoadMore(false)
                adapter.showFoot()
            } else {
                smart.setEnableLoadMore(true)
                adapter.dismissFoot()
            }
        }
        vm.errorLiveData.observe(this) {
            // The network error view replaces the list only when the list value is null or empty,
            // since isEmpty() != false is true in both cases; with items already shown, the error
            // is ignored here.
            if (it.errorCode == -1 && vm.packList.value?.list?.isEmpty() != false) {
                //网络请求失败
                loadingView?.showInternetError()
                return@observe
            }
            // Stops this pack's playback and deletes its stored data, then tells other subscribers
            // through a ContentStateEvent.
            if (it.errorCode == 697) {//清除本地数据
                PlayInstance.get().stopForErrorPack(packId)
                AppUtils.deleteErrorForPack(packId)
                EventBus.getDefault().post(ContentStateEvent())
            }
        }
    }

    override fun initView() {
        super.initView()
        val padding = DensityUtil.dip2px(18f)
        rv.setPadding(padding, 0, padding, 0)
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.addItemDecoration(Decorate(Color.parseColor("#e9e9e9"), 1))
        rv.adapter = adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pack_item_list
    }

    /**
     * The setter only touches ivClose once the view exists; a listener set earlier is applied
     * later by initListener.
     */
    var closeListener: (() -> Unit)? = null
        set(value) {
            field = value
            if (isViewLoad()) {
                ivClose.isVisible = closeListener != null
                ivClose.clickNoRepeat { closeListener?.invoke() }
            }
        }

    override fun initListener() {
        if (closeListener != null) {
            ivClose.isVisible = true
            ivClose.clickNoRepeat { closeListener?.invoke() }
        }
        smart.setOnLoadMoreListener {
            vm.getNextPage(packId)
        }
    }

    override fun loadData() {
        vm.getRefreshPage(packId)
    }

    companion object {
        /**
         * Stores the id in the arguments under the key "packId", the same name as the field.
         */
        fun get(packId: Int): PackItemListFragment {
            val fragment = PackItemListFragment()
            fragment.arguments = Bundle().apply { putInt("packId", packId) }
            return fragment
        }
    }
}
