/*
 * Shows a paged list of comment posts for the theme passed in the intent, with a new-message
 * banner, and handles delete, like, share and navigation for each row. initView reads the theme
 * and wires up the adapter. loadData resets the paging cursors and asks the view model for the
 * first page and the new-message count. The view model answers through LiveData, which observe()
 * sends to the adapter, footer, banner, share intent or error view. Refresh, reload and EventBus
 * add events reset the cursors and fetch again, while load-more takes its cursors from the
 * adapter's first and last rows.
 */
package com.brivario.feelcircle.enterprise.list

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.isListEmpty
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.bean.PostsBean
import com.mitanor.shukebase.bean.ThemeContent
import com.mitanor.shukebase.event.AddCommentEvent
import com.mitanor.shukebase.event.DeleteCommentEvent
import com.mitanor.shukebase.event.PostUpdateEvent
import com.mitanor.shukehttp.bean.PostNewMessage
import com.mitanor.shukeui.utils.dismissFoot
import com.mitanor.shukeui.utils.getNormalDialog
import com.mitanor.shukeui.utils.setNoRepeatClick
import com.mitanor.shukeui.utils.showFooter
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.LoadingView
import com.mitanor.shukeui.view.OnChildItemClickListener
import com.brivario.feelcircle.R
import com.brivario.feelcircle.intent.FCIntentUtils
import kotlinx.android.synthetic.main.feel_circle_activity_enterprise.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FCEnterpriseListActivity : ThemeBaseActivity(), OnChildItemClickListener {
    /**
     * Paging cursors sent with every list request; all four at zero mean a first page, and reset()
     * puts them back there.
     */
    private var startId = 0
    private var endId = 0
    private var lastCommentId = 0
    private var lastUpdate = 0L
    private val listVM by lazy { getActivityViewModel(FCEnterpriseListVM::class.java) }
    /**
     * Building the adapter also creates the LoadingView and stores it in loadingView, so that
     * field stays null until something first touches adapter.
     */
    private val adapter by lazy {
        FCEnterpriseListAdapter().apply {
            loadingView = LoadingView(this@FCEnterpriseListActivity)
            setEmptyView(loadingView)
        }
    }
    private var loadingView: LoadingView? = null

    override fun observe() {
        listVM.listLiveData.observe(this, {
            // After reset() lastCommentId is 0, so a refresh replaces the rows; load-more sets it
            // to the last row's id in getParams, so that page is appended instead.
            if (lastCommentId == 0) {
                adapter.setNewData(it)
            } else {
                adapter.addData(it)
            }
            finishReq()
        })
        listVM.footLiveData.observe(this, {
            adapter.showFooter(smartView)
        })
        listVM.updateLiveData.observe(this, {
            adapter.update(it)
        })
        listVM.deleteLiveData.observe(this, {
            deleteItem(it)
        })
        // finishReq runs first and sets the empty state, so for errorCode -1 the internet-error
        // view shown next replaces it.
        listVM.errorLiveData.observe(this, {
            finishReq()
            if (it.errorCode == -1) {
                loadingView?.showInternetError()
            }
        })
        listVM.newMessageLiveData.observe(this, {
            setMessage(it)
        })
        listVM.likeLiveData.observe(this,{
            adapter.notifyLike(it)
        })
        listVM.shareLiveData.observe(this,{
            FCIntentUtils.shareFC(this,it)
        })
    }

    /**
     * Ends the refresh or load spinner and picks the empty-state style: contentType 0 gives
     * FEEL_CIRCLE, any other value gives COMMENT, and a null theme gives the default.
     */
    private fun finishReq() {
        smartView.smartDismiss()
        val loadtype = theme?.run {
            if (contentType == 0)
                LoadingView.LoadType.FEEL_CIRCLE
            else LoadingView.LoadType.COMMENT
        } ?: LoadingView.LoadType.DATA_EMPTY_DEFAULT
        loadingView?.showEmpty(loadtype)
    }

    @SuppressLint("SetTextI18n")
    private fun setMessage(it: PostNewMessage) {
        // The banner is hidden for a count of zero or less and filled with the sender's avatar
        // otherwise.
        if (it.messageNumber > 0) {
            clMessage.visibility = View.VISIBLE
            ImageUtils.loadImageCircle(
                ivMessageHead,
                it.customer?.customerAvatar,
                ImageOptions(R.mipmap.brivario_ui_user_default, R.mipmap.brivario_ui_user_default)
            )
            tvMessageCount.text = "${it.messageNumber}条新消息".format()
        } else {
            clMessage.visibility = View.GONE
        }
    }

    /**
     * A type-0 row is removed from the adapter in place; any other type triggers a full refetch
     * from the first page.
     */
    private fun deleteItem(commentId: Int) {
        if (getType(commentId) == 0) {
            adapter.delete(commentId)
        } else {
            reset()
            listVM.getList(getParams(true))
        }
    }

    /**
     * Returns the commentObjectType of the first row with this id, or 0 when no row matches, so an
     * unknown id takes the local-delete path.
     */
    private fun getType(commentId: Int): Int {
        adapter.data.forEach {
            if (commentId == it.commentId) {
                return it.commentObjectType
            }
        }
        return 0
    }

    /**
     * adapter.setActivity is the first use of adapter, which creates loadingView before it is set
     * as the empty view and shown loading; getData must run before setTitle because setTitle reads
     * theme.
     */
    override fun initView() {
        rvList.layoutManager = LinearLayoutManager(this)
        adapter.setActivity(this)
        adapter.setOnChildItemClickListener(this)
        adapter.setEmptyView(loadingView)
        loadingView?.loading()
        rvList.adapter = adapter
        getData()
        setTitle()
    }

    /**
     * If theme is null the title and button visibility are left as the layout defines them.
     */
    private fun setTitle() {
        theme?.run {
            if (contentType == 0) {
                tvTitle.text = "感想圈"
                clPublish.visibility = View.VISIBLE
                ivComment.visibility = View.GONE
            } else {
                tvTitle.text = title
                clPublish.visibility = View.GONE
                ivComment.visibility = View.VISIBLE
            }
        }
    }

    override fun initListener() {
        setRvScroll()
        loadingView?.setReloadListener {
            reset()
            listVM.getList(getParams(true))
        }
        // One click handler covers five views and tells them apart by id.
        setNoRepeatClick(
            ivBack,
            clPublish,
            ivComment,
            clMessage,
            back2Top,
        ) {
            when (it.id) {
                R.id.ivBack -> {
                    finish()
                }
                R.id.clPublish -> {
                    theme?.let { FCIntentUtils.go2FCPublish(this, it) }
                }
                R.id.ivComment -> {
                    theme?.let { FCIntentUtils.go2FCPublish(this, it) }
                }
                R.id.clMessage -> {
                    FCIntentUtils.go2FCMessage(this)
                }
                R.id.back2Top -> {
                    // fling(0, 0) is called before the jump to the top.
                    rvList.fling(0, 0)
                    rvList.scrollToPosition(0)
                }
            }
        }
        // A refresh hides the footer and resets the cursors before asking for page one; a
        // load-more only stamps lastUpdate with the current time in milliseconds.
        smartView.setOnRefreshListener {
            adapter.dismissFoot(smartView)
            reset()
            listVM.getList(getParams(true))
        }.setOnLoadMoreListener {
            lastUpdate = System.currentTimeMillis()
            listVM.getList(getParams(false))
        }
        // Registered here and unregistered in dispose, so the @Subscribe methods below only
        // receive events between these two calls.
        EventBus.getDefault().register(this)
    }

    private fun setRvScroll() {
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //用RecyclerView的computeVerticalScrollOffset()获取RecyclerView被滑出去的距离
                //滑动距离.这个距离会随着Item的滑动一直累加增大
                val computeVerticalScrollOffset = rvList.computeVerticalScrollOffset()
                // Runs on every scroll event, so back2Top appears once more than 4000 px have
                // scrolled off the top and hides again below that.
                when {
                    //当滑出去距离>4000时FAB显示
                    computeVerticalScrollOffset > 4000 -> {
                        back2Top.visibility = View.VISIBLE
                    }
                    //否则FAB隐藏
                    else -> {
                        back2Top.visibility = View.GONE
                    }
                }
            }
        })
    }

    override fun loadData() {
        reset()
        listVM.newMessage()
        listVM.getList(getParams(true))
    }

    /**
     * onRestart refreshes the message count and onStop cancels the view model's polling.
     */
    override fun onRestart() {
        super.onRestart()
        listVM.newMessage()
    }

    override fun onStop() {
        super.onStop()
        listVM.cancelPolling()
    }

    private var theme: ThemeContent? = null
    /**
     * A missing extra gives an empty ThemeContent; an extra of any other type leaves theme null,
     * and then the title, publish and comment actions do nothing.
     */
    private fun getData() {
        val oval = intent.getSerializableExtra("theme")
        when {
            oval == null -> {
                theme = ThemeContent()
            }
            oval is ThemeContent -> {
                theme = oval
            }
        }
        theme?.run {
            adapter.setContentType(contentType)
        }
    }

    override fun getLayoutId(): Int = R.layout.feel_circle_activity_enterprise


    /**
     * On refresh the current cursors are sent unchanged, because each caller runs reset() first.
     * On load-more they come from the adapter: with rows whose ids run 90 to 71, startId is 90 and
     * endId and lastCommentId are 71. An empty list gives zeros, so that page replaces the rows. A
     * null theme sends the text "null" for both object fields.
     */
    private fun getParams(isRefresh: Boolean = true): Map<String, String> {
        val map = linkedMapOf<String, String>()
        if (!isRefresh) {
            val data = adapter.data
            if (data.isListEmpty()) {
                startId = 0
                endId = 0
                lastCommentId = 0
            } else {
                lastCommentId = data[data.size - 1].commentId
                startId = data[0].commentId
                endId = data[data.size - 1].commentId
            }
        }
        map["lastCommentId"] = "$lastCommentId"
        map["startId"] = "$startId"
        map["endId"] = "$endId"
        map["offset"] = "20"
        map["lastUpdate"] = "$lastUpdate"
        map["commentObjectType"] = "${theme?.contentType}"
        map["commentObjectId"] = "${theme?.id}"
        return map
    }

    private fun reset() {
        lastUpdate = 0
        lastCommentId = 0
        startId = 0
        endId = 0
    }

    /**
     * Each branch reads adapter.data[position]; for delete the row is read only when the dialog is
     * confirmed.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view?.id) {
            R.id.ivDelete -> {
                val dialog = getNormalDialog()
                dialog.content("你确定要删除吗？").btnText("取消", "确定")
                dialog.setOnBtnClickL({
                    dialog.dismiss()
                }, {
                    val bean = this.adapter.data[position]
                    bean?.run {
                        // Delete turns change animations on, while thumbs-up turns them off so the
                        // row redraws without a change animation.
                        rvList.itemAnimator.let {
                            (it as DefaultItemAnimator).supportsChangeAnimations = true
                        }
                        listVM.delete(bean.commentId.toInt())
                    }
                    dialog.dismiss()
                })
                dialog.show()
            }
            R.id.ivHead -> {
                this.adapter.data[position]?.run {
                   FCIntentUtils.go2FCHomepage(this@FCEnterpriseListActivity,clientCustomerId)
                }
            }
            R.id.clThumbsUp -> {
                this.adapter.data[position]?.run {
                    rvList.itemAnimator.let {
                        (it as DefaultItemAnimator).supportsChangeAnimations = false
                    }
                    // myLike decides whether the like is cancelled by its likeId or a new like is
                    // sent.
                    if (myLike) {
                        listVM.cancelThumbsUp(commentId.toInt(),likeId)
                    } else {
                        listVM.thumbsUp(commentId.toInt())
                    }
                }
            }
            R.id.clComment -> {
                this.adapter.data[position]?.run {
                    val commentId = commentId
                    // Opens the detail page only when the theme and its contentType are not null.
                    theme?.contentType?.let {
                        FCIntentUtils.go2FCDetail(this@FCEnterpriseListActivity,commentId.toInt(),true,it)
                    }

                }
            }
            R.id.clShare -> {
                this.adapter.data[position]?.run {
                    // The first button (不匿名) passes 2 and the second (匿名) passes 1 to getShare.
                    var dialog =getNormalDialog().content("您是否需要匿名?").btnText("不匿名","匿名")
                    dialog.setOnBtnClickL({
                        listVM.getShare(commentId.toInt(),2)
                        dialog.dismiss()
                    },{
                        listVM.getShare(commentId.toInt(),1)
                        dialog.dismiss()
                    })
                    dialog.show()
                }
            }
        }
    }

    /**
     * A new comment from elsewhere reloads the list from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addEvent(addBean: AddCommentEvent) {
        reset()
        listVM.getList(getParams(true))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteEvent(deleteBean: DeleteCommentEvent) {
        rvList.itemAnimator.let {
            (it as DefaultItemAnimator).supportsChangeAnimations = true
        }
        deleteItem(deleteBean.commentId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateEvent(event: PostUpdateEvent) {
        notifyItemByPostBean(event.postsBean)
    }

    /**
     * Replaces the first row with a matching commentId and redraws only that row; if no row
     * matches, nothing changes.
     */
    private fun notifyItemByPostBean(postsBean: PostsBean) {
        adapter.data.forEachIndexed { index, it ->
            if (it.commentId == postsBean.commentId) {
                adapter.data[index] = postsBean
                adapter.notifyItemChanged(index)
                return
            }
        }

    }

    override fun dispose() {
        super.dispose()
        EventBus.getDefault().unregister(this)
    }

    override fun isTranslate(): Boolean = true

}
