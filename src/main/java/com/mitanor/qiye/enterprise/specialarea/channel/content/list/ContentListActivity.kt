/*
 * Shows the contents of one channel as a list, with refresh, paging, in-channel search and
 * renewal. Refresh, load-more and reload all call the view model's getList with the channel id and
 * an empty string. Results come back through observed LiveData that fill the adapter, the deadline
 * text and the loading view's states. The loading view is created inside the lazy adapter and also
 * serves as its empty view.
 */
package com.mitanor.qiye.enterprise.specialarea.channel.content.list

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.adapter.EnterpriseBookItemLinearAdapter
import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukehttp.bean.ContentsItemBean
import com.mitanor.shukeui.utils.setNoRepeatClick
import com.mitanor.shukeui.utils.showFoot
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.Decorate
import com.mitanor.shukeui.view.LoadingView
import kotlinx.android.synthetic.main.activity_channel_content_list.*

class ContentListActivity : ThemeBaseActivity() {
    @CyParam
    private var id: Int = 0
    private lateinit var contentVM: ContentListVM
    override fun getLayoutId() = R.layout.activity_channel_content_list

    @CyParam
    private var title: String = ""

    private val adapter by lazy {
        EnterpriseBookItemLinearAdapter<ContentsItemBean>().apply {
            loadingView = LoadingView(this@ContentListActivity)
            loadingView?.loading()
            emptyView = loadingView
        }
    }

    // Set only by the adapter's lazy initializer, so it stays null until adapter is first read and
    // every ?. call before then does nothing.
    private var loadingView: LoadingView? = null

    override fun initViewModel() {
        contentVM = getActivityViewModel(ContentListVM::class.java)
    }

    override fun observe() {
        contentVM.contentListLiveData.observe(this) {
            smart.smartDismiss()
            // The renewal entry becomes visible once any list result arrives and is never hidden
            // again here.
            llRenew.visibility = View.VISIBLE
            adapter.setNewData(it)
        }
        contentVM.dateLiveData.observe(this) {
            tvDeadLine.text = it
        }
        contentVM.result.observe(this) {
            // 100 shows the default empty state and 200 adds the adapter's footer; any other code
            // changes nothing.
            if (it == 100) {
                loadingView?.showEmpty(LoadingView.LoadType.DATA_EMPTY_DEFAULT)
            } else if (it == 200) {
                adapter.showFoot()
            }
        }
        contentVM.errorLiveData.observe(this) {
            smart.smartDismiss()
            // The two checks are independent: -1 shows the network error and 695 shows the
            // CHANNEL_OUT_DATE state with the server's message, while other codes only stop the
            // refresh animation.
            if (it.errorCode == -1) {
                loadingView?.showInternetError()
            }
            if (it.errorCode == 695) {
                loadingView?.showEmpty(LoadingView.LoadType.CHANNEL_OUT_DATE, it.errorMessage)
            }
        }
    }

    override fun initView() {
        tvTitle.text = title
        rv.addItemDecoration(Decorate(0, 24))
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
    }

    override fun initListener() {
        arrayOf(ivBack, ivSearch, llRenew).setNoRepeatClick {
            when (it.id) {
                R.id.ivBack -> finish()
                R.id.ivSearch -> {
                    //在栏目内的搜索
                    IntentUtil.go2ChannelContentSearch(this, id)
                }
                R.id.llRenew -> {//栏目续费
                    IntentUtil.go2ActiviteChannel(this, id, 200)
                }
            }
        }

        smart.setOnRefreshListener {
            contentVM.getList(true, id, "")
        }
        smart.setOnLoadMoreListener {
            contentVM.getList(false, id, "")
        }
        loadingView?.setReloadListener {
            contentVM.getList(true, id, "")
        }
        adapter.setOnItemClickListener { _, _, position ->
            val any = adapter.data[position]
            val bookItem = any as Book<ContentsItemBean>
            // A missing lockStatus counts as 0, so any value but 1 opens the detail page; the
            // player path requires contentId to be non-null.
            val lock = bookItem.extra?.lockStatus?.toInt() ?: 0
            //内容解锁跳转至播放页，内容加锁跳转至内容详情页
            if (lock == 1) {//内容已解锁可直接播放
                IntentUtil.go2Player(this, PlayerParameter(bookItem.extra?.contentId!!, 1))
            } else {
                IntentUtil.go2BookDetail(this, bookItem.extra?.contentId ?: 0)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only the deadline is reloaded here, not the list.
        contentVM.getDate(id)
    }

    override fun loadData() {
        loadingView?.loading()
        contentVM.getList(true, id, "")
    }
}
