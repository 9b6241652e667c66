/*
 * Shows search results for one channel and drives the search view model from the search box,
 * pull-to-refresh, load-more and the reload button. All of these reuse the last keyword. A list
 * update replaces the adapter data and stops the refresh spinner. A result code of 200 shows the
 * footer, any other code shows the empty state, and an error shows the network error view. The
 * loading view is the adapter's empty view and is only created when the adapter is first accessed.
 */
package com.mitanor.qiye.enterprise.specialarea.channel.content.list.search

import android.graphics.Color
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mitanor.base.utils.DensityUtil
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.common.base.BaseSearchFragment
import com.mitanor.qiye.enterprise.adapter.EnterpriseBookItemLinearAdapter
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukehttp.bean.ContentsItemBean
import com.mitanor.shukeui.utils.showFoot
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.Decorate
import com.mitanor.shukeui.view.LoadingView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ChannelSearchFragment : BaseSearchFragment() {

    @CyParam
    private var channelId: Int = 0
    /**
     * Assigned in initViewModel; any use before that throws.
     */
    private lateinit var searchVM: ChannelSearchVM
    /**
     * Created only inside the adapter's lazy initializer, so it stays null until the adapter is
     * first accessed; the safe calls skip work before then.
     */
    private var loadingView: LoadingView? = null
    /**
     * The last submitted keyword, reused by refresh, load-more and reload so that they all page
     * through the same query.
     */
    private var currentKeyWord: String = ""
    override fun initViewModel() {
        searchVM = getFragmentViewModel(ChannelSearchVM::class.java)
    }

    private val adapter: EnterpriseBookItemLinearAdapter<ContentsItemBean> by lazy {
        EnterpriseBookItemLinearAdapter<ContentsItemBean>().apply {
            loadingView = LoadingView(requireContext())
            loadingView?.loading()
            setEmptyView(loadingView)
        }
    }

    override fun observe() {
        searchVM.contentListLiveData.observe(this) {
            smartDismiss(requireView().findViewById(R.id.smartView))
            adapter.setNewData(it)
        }
        // A null result or any code other than 200 is shown as the empty state.
        searchVM.result.observe(this) {
            if (it != null && it == 200) {
                adapter.showFoot()
            } else loadingView?.showEmpty(LoadingView.LoadType.ENTERPRISE_SEARCH_CHANNEL_BOOK)
        }
        searchVM.errorLiveData.observe(this) {
            smartDismiss(requireView().findViewById(R.id.smartView))
            loadingView?.showInternetError()
        }
    }

    override fun search(keyWord: String) {
        currentKeyWord = keyWord
        // A new keyword always restarts from the first page.
        searchVM.search(true, channelId, keyWord)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.rvList).addItemDecoration(Decorate(0, 24))
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.smartView).run {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = DensityUtil.dip2px(20f)
            }
        }
        // The adapter was already accessed a few lines above, so loadingView exists by this point.
        loadingView?.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartView).setOnRefreshListener {
            searchVM.search(
                true,
                channelId,
                currentKeyWord
            )
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartView).setOnLoadMoreListener {
            // Passing false asks for the next page with the current keyword.
            searchVM.search(false, channelId, currentKeyWord)
        }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].extra?.apply {
                IntentUtil.go2Player(
                    requireContext(),
                    PlayerParameter(
                        this.contentId,
                        5
                    )
                )
            }
        }
        loadingView?.setReloadListener {
            searchVM.search(
                true,
                channelId,
                currentKeyWord
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.list_common_layout
    }

    override fun loadData() {

    }
}
