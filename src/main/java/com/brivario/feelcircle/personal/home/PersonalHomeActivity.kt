/*
 * Shows a user's home page: a header with name and avatar, then a paged list of their posts inside
 * a NestedScrollView. loadData reads the user id and asks the ViewModel for page 1. The observers
 * then fill or extend the adapter and handle the empty and error states. Load-more, error rollback
 * and the comment add/delete events all share the pageNum counter, which decides between replacing
 * and appending data. Scrolling fades in a title bar and swaps the back icon and status-bar style.
 */
package com.brivario.feelcircle.personal.home

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.mvvm.BaseVmActivity
import com.mitanor.base.statics.TaBrowse
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.StatusUtil
import com.mitanor.base.utils.isListEmpty
import com.mitanor.base.view.getStatusBarHeight
import com.mitanor.shukebase.event.AddCommentEvent
import com.mitanor.shukebase.event.DeleteCommentEvent
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.setNoRepeatClick
import com.mitanor.shukeui.utils.showFooter
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.LoadingView
import com.brivario.feelcircle.R
import com.brivario.feelcircle.bean.HomeCircleInfoBean

import kotlinx.android.synthetic.main.feel_circle_activity_personal_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *    desc   : 个人主页
 */
@TaBrowse("page_user_comment")
class PersonalHomeActivity : BaseVmActivity() {

    private val listVM: PersonalHomeVM by lazy { getActivityViewModel(PersonalHomeVM::class.java) }

    /**
     * Starts at 1. Load-more raises it, a failed request lowers it again, and the add and delete
     * events reset it to 1.
     */
    private var pageNum = 1
    /**
     * Set in loadData from the "customerId" extra, which defaults to 0 when absent.
     */
    private var clientCustomerId = 0

    /**
     * Null until the first non-empty result arrives. Until then, the empty-page branch's
     * setNewData call does nothing.
     */
    private var adapter: PersonalHomeOuterAdapter? = null

    override fun initView() {
        StatusUtil.setStatusColor(this, true, false, statusBgColor)
        setMargin()
        addScrollListener()

        rvHomeList.layoutManager = LinearLayoutManager(this)
    }

    override fun observe() {
        listVM.circleBeanLiveData.observe(this) {
            setCustomerInfo(it)
        }
        // A failed load-more steps the page back, so the next load-more asks for it again.
        listVM.errorLiveData.observe(this) {
            smartDismiss(smartView)
            if (pageNum > 1) pageNum--
        }
        listVM.listLiveData.observe(this) {
            smartDismiss(smartView)
            //暂无说说
            if (pageNum == 1 && it.isListEmpty()) {
                adapter?.setNewData(it)
                loadingView.showEmpty(LoadingView.LoadType.FEEL_CIRCLE_HOME)
            } else {
                loadingView.visibility = View.GONE
                initAdapter()
                if (pageNum == 1) {
                    adapter?.setNewData(it)
                } else {
                    adapter?.addData(it)
                }
                //不足一页时显示底部,自己主页首页只有一条时除外
                if (it.size < 20 &&
                    (clientCustomerId != AppInfoUtil.clientCustomId || pageNum != 1 || it.size != 1)
                ) {
                    adapter.showFooter(smartView)
                }
            }
        }
    }

    private fun setCustomerInfo(circleBean: HomeCircleInfoBean) {
        tvTitle.text = circleBean.customerName
        ImageUtils.loadImageCircle(
            ivHead,
            circleBean.customerAvatar,
            ImageOptions(0, R.mipmap.brivario_ui_user_default)
        )
        tvCustomerName.text = circleBean.customerName
    }

    /**
     * Idempotent: creates and attaches the adapter once, so later pages reuse it and addData
     * appends to the same list.
     */
    private fun initAdapter() {
        if (adapter == null) {
            adapter = PersonalHomeOuterAdapter()
            rvHomeList.adapter = adapter
        }
    }

    override fun initListener() {
        // Registered here and unregistered in dispose, so the two subscriber methods below only
        // receive events while the screen is alive.
        EventBus.getDefault().register(this)
        rvHomeList.isFocusable = false
        setNoRepeatClick(ivBack) {
            when (it.id) {
                R.id.ivBack -> finish()
            }
        }
        //加载更多
        smartView.setOnLoadMoreListener {
            // The page number is raised before the request; a failed load steps it back (observe).
            pageNum++
            listVM.getList(pageNum, clientCustomerId)
        }
    }

    override fun loadData() {
        clientCustomerId = intent.getIntExtra("customerId", 0)
        listVM.getList(pageNum, clientCustomerId)
    }

    override fun getLayoutId(): Int = R.layout.feel_circle_activity_personal_home

    private fun setMargin() {
        // The callback receives the status-bar height. Each view is pushed down or grown by that
        // amount, keeping the header below the status bar. loadingView's top (148dp plus the
        // height) matches vStyleBg's height, so the empty view starts just under the header
        // background.
        ivBack.getStatusBarHeight {
            var params = ivBack.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = it
            ivBack.layoutParams = params

            params = ivHead.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = DensityUtil.dip2px(69f) + it
            ivHead.layoutParams = params

            var params1 = vStyleBg.layoutParams as ConstraintLayout.LayoutParams
            params1.height = DensityUtil.dip2px(148f) + it
            vStyleBg.layoutParams = params1

            var params2 = vBg.layoutParams as ConstraintLayout.LayoutParams
            params2.height = DensityUtil.dip2px(44f) + it
            vBg.layoutParams = params2

            var params3 = loadingView.layoutParams as ConstraintLayout.LayoutParams
            params3.topMargin = it + DensityUtil.dip2px(148f)
            loadingView.layoutParams = params3

        }
    }

    private fun addScrollListener() {
        // Scroll distance over which the title bar fades in. Halfway through it, the back icon and
        // status-bar style switch.
        val endDistance = DensityUtil.dip2px(104f)
        scrollView.setOnScrollChangeListener { _: NestedScrollView, _: Int, y: Int, _: Int, _: Int ->

            if (y < endDistance) {
                if (y < endDistance / 2) {
                    ivBack.setImageResource(R.mipmap.brivario_ui_back_white)
                    StatusUtil.setStatusColor(this, true, false, statusBgColor)
                } else {
                    ivBack.setImageResource(R.mipmap.brivario_ui_back_black)
                    StatusUtil.setStatusColor(this, true, true, statusBgColor)
                }

                // Example: if endDistance is 300px and y is 100, then y is under 150, so the icon
                // is white and alpha is 0.33. At y 200 the icon is black and alpha is 0.67.
                val fy = y.toFloat() / endDistance
                vBg.alpha = fy
                tvTitle.alpha = fy
            } else {
                // At or past endDistance, only the alpha is pinned to 1. The icon and status-bar
                // style keep whatever the last shorter scroll set.
                vBg.alpha = 1f
                tvTitle.alpha = 1f
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addEvent(addBean: AddCommentEvent) {
        // Any added comment reloads from page 1. The observer then replaces the list through
        // setNewData instead of appending to it.
        pageNum = 1
        listVM.getList(pageNum, clientCustomerId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteEvent(deleteBean: DeleteCommentEvent) {
        // Same full reload as for an added comment, so a deleted item disappears together with any
        // pages loaded after it.
        pageNum = 1
        listVM.getList(pageNum, clientCustomerId)
    }

    override fun dispose() {
        super.dispose()
        EventBus.getDefault().unregister(this)
    }
}
