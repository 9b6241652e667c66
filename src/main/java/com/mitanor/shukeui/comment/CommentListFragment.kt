/*
 * Shows a pageable list of comment items for one theme, filled by an activity-scoped
 * CommentListVM. Every request goes through listVM.getList with a map from getParams, and results
 * come back on LiveData that observe() routes into the adapter, dialogs or component calls. The
 * paging fields lastUpdate, startId, endId and lastCommentId are shared state: reset() zeros them
 * before each full reload, and load-more fills them from the adapter's current items. Adapter
 * clicks become view-model calls, confirmation dialogs or CC calls, and EventBus events trigger
 * reloads, deletions or in-place updates. The EventBus registration made in initListener is
 * removed in dispose.
 */
package com.mitanor.shukeui.comment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.mvvm.LazyVmFragment
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.utils.isListEmpty
import com.mitanor.cyannotation.CyParam
import com.mitanor.shukebase.bean.PostsBean
import com.mitanor.shukebase.bean.ThemeContent
import com.mitanor.shukebase.event.AddCommentEvent
import com.mitanor.shukebase.event.ContentStateEvent
import com.mitanor.shukebase.event.DeleteCommentEvent
import com.mitanor.shukebase.event.PostUpdateEvent
import com.mitanor.shukebase.util.BrivaRioIntent
import com.mitanor.shukehttp.bean.PostNewMessage
import com.mitanor.shukeui.R
import com.mitanor.shukeui.utils.dismissFoot
import com.mitanor.shukeui.utils.getNormalDialog
import com.mitanor.shukeui.utils.setNoRepeatClick
import com.mitanor.shukeui.utils.showFooter
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.LoadingView
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description:展示帖子列表
 */
class CommentListFragment : LazyVmFragment() {

    /**
     * The factory get() stores the theme under the key "theme". The theme's contentType selects
     * the empty-view style and the adapter content type, and its id is sent as commentObjectId.
     */
    @CyParam
    private var theme: ThemeContent? = null

    /**
     * When true, every onResume asks the view model for new-message data, which setMessage then
     * shows or hides.
     */
    @CyParam
    private var freshNewPost = false

    /**
     * Passed unchanged as the second argument of every getList call.
     */
    @CyParam
    private var type = TYPE_ONLY_POST//0 展示帖子 列表 1 展示热门帖子列表  2 新到的帖子排序  3综合热门展示列表


    /**
     * Set to the current time only when loading more, and zeroed by reset(), so a full reload
     * sends "0".
     */
    private var lastUpdate: Long = 0


    /**
     * Holds the commentId of the first adapter item during load-more, and 0 after reset().
     */
    private var startId = 0

    /**
     * Holds the commentId of the last adapter item during load-more, and 0 after reset().
     */
    private var endId = 0


    /**
     * Also decides how results are applied: 0 replaces the adapter data, and anything else
     * appends. For example, a reset gives 0 and a fresh list, while a load-more after an item with
     * id 57 gives 57 and an append. A load-more on an empty list also gives 0, so the result
     * replaces the data.
     */
    private var lastCommentId = 0


    /**
     * Built on the first shield() call and reused after that.
     */
    private var shieldDialog: PersonalShieldDialog? = null


    /**
     * Only turns pull-to-refresh on or off in initView. The load-more listener is attached either
     * way.
     */
    @CyParam
    private var refreshEnable = false

    /**
     * Receives every commentTotal value from the view model. If it is null, the value is dropped.
     */
    var onCommentTotalCallback: ((Int) -> Unit)? = null

    /**
     * Each click callback maps the adapter position to an item in data, and acts on that item's
     * ids.
     */
    private val adapter: CommentItemAdapter by lazy {
        CommentItemAdapter().apply {
            setCommentItemClickListener(object : CommentItemClickListener {
                override fun clickDelete(position: Int) {
                    // Deletion starts only from the dialog's second button. The first button just
                    // closes the dialog.
                    val item: NormalDialog = requireContext().getNormalDialog().content("你确定要删除吗？") as NormalDialog
                    item.btnText("取消", "确定").setOnBtnClickL(
                            OnBtnClickL {
                                item.dismiss()
                            },
                            OnBtnClickL {
                                // Change animations are turned on before deleting, and clickGood
                                // turns them off. The removal result comes back through
                                // deleteLiveData into deleteItem.
                                data.get(position)?.run {
                                    (requireView().findViewById<RecyclerView>(R.id.rvList).itemAnimator as DefaultItemAnimator).supportsChangeAnimations = true
                                    listVM.delete(this.commentId)
                                }
                                item.dismiss()
                            }
                    )
                    item.show()
                }

                override fun clickShield(position: Int) {
                    shield(position)
                }

                override fun clickFCHome(position: Int) {
                    data.get(position)?.run {
                        CC.obtainBuilder("FeelCircleComponent")
                                .setActionName("fc_action_homepage")
                                .addParam("clientCustomerId", this.clientCustomerId) //用户id
                                .setContext(context)
                                .build()
                                .call()
                    }
                }

                override fun clickGood(position: Int) {
                    data.get(position)?.run {
                        (requireView().findViewById<RecyclerView>(R.id.rvList).itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
                        // myLike chooses between cancelling with the stored likeId and sending a
                        // new like. The result comes back through likeLiveData into
                        // adapter.notifyLike.
                        if (this.myLike)
                            listVM.cancelThumbsUp(this.commentId, this.likeId)
                        else
                            listVM.thumbsUp(this.commentId)
                    }
                }

                override fun clickComment(position: Int) {
                    data.get(position)?.run {
                        // The detail screen opens with the flag true only when theme is set.
                        // clickDetail passes false and uses contentType 0 when there is no theme.
                        val commentId = this.commentId
                        theme?.run {
                            BrivaRioIntent.go2CommentDetail(requireContext(), commentId, true, this.contentType)
                        }
                    }
                }

                override fun clickShare(position: Int) {
                    data.get(position)?.run {
                        // Only the user's own post with isAnonymous > 0 gets a choice: the first
                        // button shares with 2 and the second with 1. Any other post shares with 2
                        // at once. The share bean comes back through shareLiveData.
                        if (this.isAnonymous > 0 && this.myPost) {
                            val item =
                                    requireContext().getNormalDialog().content("您是否需要匿名?") as NormalDialog
                            item.btnText("不匿名", "匿名").setOnBtnClickL(
                                    OnBtnClickL {
                                        listVM.getShare(this.commentId, 2)
                                        item.dismiss()
                                    },
                                    OnBtnClickL {
                                        listVM.getShare(this.commentId, 1) // 1 匿名
                                        item.dismiss()
                                    }
                            )
                            item.show()
                            return
                        } else {
                            listVM.getShare(this.commentId, 2)
                        }
                    }
                }

                override fun clickTheme(position: Int) {
                    data.get(position)?.run {
                        // A contentEnableFlag of 0 shows a toast and stops before any navigation.
                        if (this.contentEnableFlag == 0) {
                            UIUtils.showToast("该内容已下架")
                            return
                        }

                        // Type 1 opens a book with lockStatus as text. Types 2 and 4 both open
                        // content with a fixed type of 2. Any other type does nothing.
                        when (this.commentObjectType) {
                            1 -> {
                                BrivaRioIntent.go2Book(requireContext(), this.lockStatus.toString(), this.commentObjectId)
                            }
                            2, 4 -> {
                                BrivaRioIntent.go2ContentByType(requireContext(), 2, commentObjectId)
                            }
                        }
                    }
                }

                override fun clickDetail(position: Int) {
                    BrivaRioIntent.go2CommentDetail(requireContext(), data.get(position).commentId, false, theme?.contentType ?: 0)
                }

            })
        }
    }

    /**
     * Serves as the adapter's empty view and starts in the loading state. finishReq later replaces
     * its empty style, and the errorLiveData observer can switch it to a network-error state.
     */
    private val loadingView:LoadingView by lazy {
        LoadingView(requireContext()).apply {
            showEmpty(LoadingView.LoadType.DATA_EMPTY_DEFAULT,"是;饭卡;算法;离开的说法;埃里克森代码;")
            loading()
        }
    }

    /**
     * Comes from getActivityViewModel, so fragments in the same activity get the same instance. It
     * is assigned in initViewModel and must be set before observe and the listeners use it.
     */
    lateinit var listVM: CommentListVM

    override fun getLayoutId(): Int {
        return R.layout.brivario_ui_fc_fragment_comment_list
    }

    override fun initViewModel() {
        listVM = getActivityViewModel(CommentListVM::class.java)
    }

    override fun observe() {
        listVM.listLiveData.observe(this, Observer {
            // lastCommentId is still set from the request that produced this page, so a full
            // reload replaces the data and a load-more appends it.
            if (lastCommentId == 0)
                adapter.setNewData(it)
            else
                adapter.addData(it)
            finishReq()
        })

        // Any emission, whatever its value, shows the footer on the refresh layout.
        listVM.footLiveData.observe(this, Observer {
            adapter.showFooter(requireView().findViewById<SmartRefreshLayout>(R.id.smartView))
        })

        listVM.updateLiveData.observe(this, Observer {
            adapter.update(it)
        })

        listVM.deleteLiveData.observe(this, Observer {
            deleteItem(it)
        })

        listVM.shieldLiveData.observe(this, Observer {
            deleteShieldItem(it)
        })

        listVM.errorLiveData.observe(this, Observer {

            // finishReq runs first so that refresh and load-more indicators stop even when the
            // request fails.
            finishReq()

            // -1 puts the network-error state into the empty view. The listed codes post a
            // ContentStateEvent for other screens. Any other code only ends the request.
            when (it.errorCode) {

                -1 -> {
                    loadingView.showInternetError()
                }

                695, 696, 697, 20006,20009
                -> {
                    EventBus.getDefault().post(ContentStateEvent())
                }

            }

        })

        listVM.newMessageLiveData.observe(this, Observer {
            setMessage(it)
        })

        listVM.likeLiveData.observe(this, Observer {
            adapter.notifyLike(it)
        })

        // Passes the bean from the view model to the app component's share action under the key
        // "circleShareBean".
        listVM.shareLiveData.observe(this, Observer {
            CC.obtainBuilder("AppComponent")
                    .setContext(activity)
                    .setActionName("app_action_share_fc")
                    .addParam("circleShareBean", it)
                    .build()
                    .call()
        })

        listVM.commentTotal.observe(this, Observer {
            onCommentTotalCallback?.run {
                this.invoke(it)
            }
        })

    }

    /**
     * The empty view is set before the adapter is attached to the list. getData ensures theme is
     * non-null before any click or request uses it. The first request comes from lazyLoadData, not
     * from here.
     */
    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.smartView).setEnableRefresh(refreshEnable)
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(requireContext())
        adapter.setActivity(requireActivity())
        adapter.setEmptyView(loadingView)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        getData()

    }

    override fun initListener() {

        setRvScroll()

        // The retry button on the empty view reloads from scratch.
        loadingView.setReloadListener {
            reset()
            listVM.getList(getParams(true), type)
        }

        setNoRepeatClick(
                requireView().findViewById(R.id.clMessage),
                requireView().findViewById(R.id.back2Top)
        ) {
            when (it.id) {

                // Opens the full message list through the component bus, with isRecordType set to
                // false.
                R.id.clMessage -> {
                    CC.obtainBuilder("FeelCircleComponent")
                            .setActionName("fc_action_msg_all_list")
                            .addParam("isRecordType", false)
                            .setContext(requireContext())
                            .build()
                            .call()
                }

                R.id.back2Top -> {
                    requireView().findViewById<RecyclerView>(R.id.rvList).fling(0, 0)
                    // Jumps straight to the first item instead of scrolling smoothly.
                    requireView().findViewById<RecyclerView>(R.id.rvList).scrollToPosition(0)
                }
            }
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.smartView).setOnRefreshListener {
            // The footer is removed before a pull-to-refresh so that a stale "no more" footer does
            // not remain above fresh data.
            adapter.dismissFoot(requireView().findViewById<SmartRefreshLayout>(R.id.smartView))
            reset()
            listVM.getList(getParams(true), type)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.smartView).setOnLoadMoreListener {
            // Records the time first, and getParams(false) then takes the cursor from the items
            // already shown.
            lastUpdate = System.currentTimeMillis()
            listVM.getList(getParams(false), type)
        }

        // Subscribes the methods annotated with @Subscribe below, on the main thread.
        EventBus.getDefault().register(this)//注册事件
    }


    override fun onResume() {
        super.onResume()
        if (freshNewPost)
            // Runs on every resume, not only the first one, so the message bar stays current after
            // the user returns.
            listVM.newMessage()
    }

    override fun lazyLoadData() {
        // The first full load, once the base fragment calls for lazy loading.
        reset()
        listVM.getList(getParams(true), type)
    }

    override fun onStop() {
        super.onStop()
        // Stops the view model's polling while the fragment is not visible.
        listVM.cancelPolling()
    }
    private fun getData() {

        // Replaces a missing theme with an empty ThemeContent, so later theme?. calls find an
        // object. Its contentType is passed to the adapter when it is not null.
        if (theme == null) {
            theme = ThemeContent()
        }

        theme?.contentType?.run {
            adapter.setContentType(this)
        }
    }

    /**
     * Stops the refresh and load-more indicators and resets the empty style. contentType 0 selects
     * FEEL_CIRCLE, any other value selects COMMENT, and a null theme selects DATA_EMPTY_DEFAULT.
     */
    private fun finishReq() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartView).smartDismiss()
        val curType = theme?.run {
            if (this.contentType == 0)
                LoadingView.LoadType.FEEL_CIRCLE
            else
                LoadingView.LoadType.COMMENT
        } ?: run {
            LoadingView.LoadType.DATA_EMPTY_DEFAULT
        }
        loadingView.showEmpty(curType)
    }

    private fun setMessage(bean: PostNewMessage) {
        // A count of zero or less hides the message bar. A positive count shows the sender's
        // avatar, with the default image as placeholder and error image, and the count text.
        if (bean.messageNumber > 0) {
            requireView().findViewById<ConstraintLayout>(R.id.clMessage).visibility = View.VISIBLE
            ImageUtils.loadImageCircle(requireView().findViewById<ImageView>(R.id.ivMessageHead), bean.customer?.customerAvatar, ImageOptions(R.mipmap.brivario_ui_user_default, R.mipmap.brivario_ui_user_default))
            requireView().findViewById<TextView>(R.id.tvMessageCount).text = String.format("%s", bean.messageNumber.toString() + "条新消息")
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clMessage).visibility = View.GONE
        }
    }


    private fun deleteItem(id: Int) {
        // An id with commentObjectType 0, or an id that is not in the list, is removed from the
        // adapter locally. Any other type makes the whole list reload.
        if (getType(id) == 0) {
            adapter.delete(id)
        } else {
            reset()
            listVM.getList(getParams(true), type)
        }
    }

    private fun deleteShieldItem(id: Int) {
        adapter.deleteShield(id)
    }

    /**
     * Returns the commentObjectType of the first item whose commentId matches, or 0 when no item
     * matches.
     */
    private fun getType(id: Int): Int {
        adapter.data.forEach {
            if (id == it.commentId) {
                return it.commentObjectType
            }
        }

        return 0
    }


    private fun setRvScroll() {
        requireView().findViewById<RecyclerView>(R.id.rvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, scrollY: Int, scrollX: Int) {
                super.onScrolled(recyclerView, scrollY, scrollX)
                // The back-to-top button appears once the list has scrolled more than 4000 px down
                // from the top, and it is hidden again above that.
                val length = requireView().findViewById<RecyclerView>(R.id.rvList).computeVerticalScrollOffset()
                if (length > 4000) {
                    requireView().findViewById<FloatingActionButton>(R.id.back2Top).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<FloatingActionButton>(R.id.back2Top).visibility = View.GONE
                }
            }
        })
    }

    /**
     * A refresh leaves the fields as reset() set them, normally all zero. For a load-more over
     * items with ids [90, 85, 70], startId is 90 and endId and lastCommentId are both 70. The page
     * size is fixed at "20". With a null theme, Kotlin's null.toString() makes both object fields
     * the text "null".
     */
    private fun getParams(isRefresh: Boolean): Map<String, String> {
        if (!isRefresh) {
            val list = adapter.data
            if (list.isListEmpty()) {
                lastCommentId = 0
                startId = 0
                endId = 0
            } else {
                lastCommentId = list[list.size - 1].commentId
                startId = list[0].commentId
                endId = list[list.size - 1].commentId
            }
        }
        val map = mutableMapOf<String, String>()

        map["offset"] = "20"
        map["startId"] = startId.toString()
        map["endId"] = endId.toString()
        map["lastUpdate"] = lastUpdate.toString()
        map["lastCommentId"] = lastCommentId.toString()
        map["commentObjectType"] = theme?.contentType.toString()
        map["commentObjectId"] = theme?.id.toString()

        return map
    }

    /**
     * Public entry point for switching themes. It replaces the theme and reloads from scratch but
     * does not call getData.
     */
    fun resetThemeContent(content: ThemeContent) {
        theme = content
        reset()
        listVM.getList(getParams(true), type)
    }

    private fun reset() {
        lastUpdate = 0
        lastCommentId = 0
        startId = 0
        endId = 0
    }

    internal fun shield(position: Int) {
        // The dialog is created once; its click listener gets the position that shieldPosition
        // passes on every call.
        if (shieldDialog == null) {
            shieldDialog = PersonalShieldDialog().apply {
                // Shields the author of the item at the given position by clientCustomerId. The
                // result comes back through shieldLiveData and removes that author's items with
                // adapter.deleteShield.
                setClickListener {
                    adapter.data.get(it)?.run {
                        listVM.shield(this.clientCustomerId)
                    }
                }
            }
        }
        shieldDialog?.shieldPosition(position)
        shieldDialog?.show(childFragmentManager, "shieldDialog")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addEvent(addEvent: AddCommentEvent) {
        // A comment added anywhere reloads the list from the start, so the new item is picked up.
        reset()
        listVM.getList(getParams(true), type)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteEvent(deleteEvent: DeleteCommentEvent) {
        (requireView().findViewById<RecyclerView>(R.id.rvList).itemAnimator as DefaultItemAnimator).supportsChangeAnimations = true
        // Turns change animations on, as clickDelete does, then applies the same local-or-reload
        // rule as a delete from this list.
        deleteItem(deleteEvent.commentId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateEvent(updateEvent: PostUpdateEvent) {
        notifyItemByPostBean(updateEvent.postsBean)
    }


    private fun notifyItemByPostBean(postsBean: PostsBean) {
        // Replaces only the first item whose commentId matches and redraws that row. If no item
        // matches, nothing happens.
        for (i in 0 until adapter.data.size) {
            if (adapter.data.get(i).commentId == postsBean.commentId) {
                adapter.data[i] = postsBean
                adapter.notifyItemChanged(i)
                return
            }
        }
    }

    override fun dispose() {
        // Balances the register call in initListener, so events no longer reach this fragment once
        // it is disposed.
        super.dispose()
        EventBus.getDefault().unregister(this)
    }

    companion object{
        fun get(theme: ThemeContent,type :Int = TYPE_ONLY_POST,freshNewPost :Boolean = false,refreshEnable:Boolean = false):CommentListFragment{
            val fragment = CommentListFragment()
            val args = Bundle()
            args.putSerializable("theme", theme)
            args.putBoolean("freshNewPost", freshNewPost)
            args.putInt("type", type) //0 展示帖子 列表 1 展示热门帖子列表  2 新到的帖子排序  3综合热门展示列表
            args.putBoolean("refreshEnable", refreshEnable)
            fragment.setArguments(args)
            return fragment
        }

        /**
         * The four values that are valid for type. They are only passed through to the view model.
         */
        const val TYPE_ONLY_POST = 0

        const val TYPE_POST_HOT = 1

        const val TYPE_POST_NEW = 2

        const val TYPE_POST_NEW_HOT = 3

    }

}
