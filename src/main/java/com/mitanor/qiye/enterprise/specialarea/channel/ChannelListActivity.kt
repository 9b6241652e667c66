/*
 * Shows the channel list and reloads it on each resume, pull-to-refresh, loading-view retry tap
 * and channel state event. A loaded list replaces the adapter's rows. The refresh spinner stops on
 * both data and error. The loading view is the adapter's empty view, so its loading, empty or
 * network-error state shows only while the list has no rows. Taps open a content list for active
 * channels (status 1) and a detail page for the others.
 */
package com.mitanor.qiye.enterprise.specialarea.channel

import androidx.recyclerview.widget.RecyclerView

import com.mitanor.base.mvvm.BaseVmActivity
import com.mitanor.base.widget.CustomActionBar
import com.mitanor.qiye.R
import com.mitanor.qiye.event.ChannelStateChangeEvent
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.LoadingView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ChannelListActivity : BaseVmActivity() {

    private val vm: ChannelListVM by lazy {
        getActivityViewModel(ChannelListVM::class.java)
    }
    private var loadingView: LoadingView? = null

    /**
     * Creating the adapter also creates loadingView, so loadingView stays null until the adapter
     * is first used.
     */
    private val adapter by lazy {
        ChannelListAdapter().apply {
            loadingView = LoadingView(this@ChannelListActivity)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_channel_list
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        // The adapter is evaluated before loadingView is read, so the lazy block has already set
        // loadingView and the empty view is not null.
        adapter.emptyView = loadingView
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }

    /**
     * Any channel state change, from any sender, reloads the whole list.
     */
    @Subscribe
    fun event(event: ChannelStateChangeEvent) {
        vm.getChannelList()
    }

    override fun initListener() {

        findViewById<CustomActionBar>(R.id.titlebar).setOnBackClick {
            finish()
        }

        findViewById<SmartRefreshLayout>(R.id.smartView).setOnRefreshListener {
            vm.getChannelList()
        }

        adapter.setOnItemClickListener { _, _, i ->
            val item = adapter.getItem(i)
            if (item != null) {
                if (item.status == 1) {
                    // A status-1 item with a null title leaves the handler without navigating.
                    IntentUtil.go2ContentList(this, item.id, item.title ?: return@setOnItemClickListener)
                } else {
                    IntentUtil.go2ChannelItemDetail(this, item.id)
                }
            }
        }

        loadingView?.setReloadListener {
            vm.getChannelList()
        }

    }

    override fun onResume() {
        super.onResume()
        // The screen shows the loading state and fetches again each time it comes back to the
        // foreground.
        loadingView?.loading()
        vm.getChannelList()
    }

    override fun observe() {

        vm.errorLiveData.observe(this) {
            smartDismiss(findViewById(R.id.smartView))
            // Only error code -1 switches to the network-error view; other errors just stop the
            // refresh.
            if (it.errorCode == -1) {
                loadingView?.showInternetError()
            }
        }

        vm.channelLiveData.observe(this) {
            smartDismiss(findViewById(R.id.smartView))
            adapter.setNewData(it)
            finishReq()
        }
    }

    override fun loadData() {

    }

    private fun finishReq() {
        smartDismiss(findViewById(R.id.smartView))
        // Switching to the empty state here means an empty response shows the default empty page
        // instead of a spinning loader.
        loadingView?.showEmpty(LoadingView.LoadType.DATA_EMPTY_DEFAULT)
    }

}
