/*
 * Shows one pack's chapters in a pull-to-load list, fed by a PackDetailVM that is shared with the
 * host activity. Because vm is lateinit, initViewModel has to run before observe and before the
 * lazy adapter's reload listener fires. The adapter is created on first use, together with an
 * empty/retry view and click-to-play navigation. Load-more asks the view model for the next page,
 * and the observers turn loading more off or on and show or hide the footer. A network error shows
 * the retry view only while nothing is listed. Code 697 stops playback for this pack, deletes its
 * local data and posts a ContentStateEvent.
 */
package com.mitanor.qiye.common.activity.pack

import android.graphics.Color
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.utils.DensityUtil
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.player.PlayInstance
import com.mitanor.qiye.utils.AppUtils
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukebase.event.ContentStateEvent
import com.mitanor.shukeui.utils.dismissFoot
import com.mitanor.shukeui.utils.showFoot
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.Decorate
import com.mitanor.shukeui.view.LoadingView

import kotlinx.android.synthetic.main.fragment_rv.*

import org.greenrobot.eventbus.EventBus

class PackContentListFragment : BaseVmFragment() {
    @CyParam
    var packId: Int = 0

    @CyParam
    private val packTitle: String = ""

    @CyParam
    var entryType = 0

    lateinit var vm: PackDetailVM

    private var loadingView: LoadingView? = null
    /**
     * Built on first access, from initView or observe, so requireContext needs the fragment to be
     * attached by then.
     */
    private val adapter: PackChapterAdapter by lazy {
        val a = PackChapterAdapter()
        loadingView = LoadingView(requireContext()).apply {
            showEmpty(LoadingView.LoadType.DATA_EMPTY_DEFAULT, "暂无课时")
            setReloadListener {
                // Retrying from the empty view reloads the first page.
                vm.getRefreshPage(packId)
            }
        }
        a.setEmptyView(loadingView)
        a.onItemClick = {
            if (it.lockStatus>0) {
                IntentUtil.go2Player(
                    requireContext(),
                    PlayerParameter(it.contentId, 2).apply { this.entryType = this@PackContentListFragment.entryType }
                )
            }
        }
        a
    }

    override fun initViewModel() {
        vm = getActivityViewModel(PackDetailVM::class.java)
    }

    override fun observe() {
        vm.packList.observe(this) {
            // Page 1 replaces the adapter data, while any later page only notifies the adapter
            // about the data it already holds.
            if (it.pageNum == 1) adapter.setNewData(it.list) else adapter.notifyDataSetChanged()
            smart.smartDismiss()
            // The last chapter's lastPageFlag equal to 1 ends paging, and an empty list falls into
            // the else branch, which leaves load-more on.
            if (it.list.isNotEmpty() && it.list.last().lastPageFlag == 1) {
                smart.setEnableLoadMore(false)
                adapter.showFoot()
            } else {
                smart.setEnableLoadMore(true)
                adapter.dismissFoot()
            }
        }
        // true turns load-more off and shows the footer, and false turns it back on.
        vm.hasMoreData.observe(this) {
            if (it) {
                smart.setEnableLoadMore(false)
                adapter.showFoot()
            } else {
                smart.setEnableLoadMore(true)
                adapter.dismissFoot()
            }
        }
        vm.errorLiveData.observe(this) {
            // -1: network failure, shown only while the list is still empty
            if (it.errorCode == -1 &&
                vm.packList.value?.list?.isEmpty() != false
            ) {
                loadingView?.showInternetError()
            } else if (it.errorCode == 697) {
                // 697: stop playback of this pack and drop it locally
                PlayInstance.get().stopForErrorPack(packId)
                AppUtils.deleteErrorForPack(packId)
                EventBus.getDefault().post(ContentStateEvent())
            }
        }
    }

    override fun initView() {
        super.initView()
        val dp18 = DensityUtil.dip2px(18f)
        rv.setPadding(dp18, 0, dp18, 0)
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.addItemDecoration(Decorate(Color.parseColor("#e9e9e9"), 1))
        rv.adapter = adapter
    }

    override fun initListener() {
        smart.setOnLoadMoreListener {
            vm.getNextPage(packId)
        }
    }

    override fun loadData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_rv
    }

    companion object {
        fun get(packId: Int, packTitle: String, entryType: Int = 0): PackContentListFragment {
            val args = Bundle()
            args.putInt("packId", packId)
            args.putString("packTitle", packTitle)
            args.putInt("entryType", entryType)
            val fragment = PackContentListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
