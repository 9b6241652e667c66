/*
 * Shows one customer's circle home: a header with the customer's name and avatar, and a paged list
 * loaded through FCEnterpriseHomeVM. loadData reads the customer id and asks for page 1; the
 * load-more listener asks for later pages, and observe puts each result into an adapter created on
 * first use, or shows the empty view or a footer. pageNum and clientCustomerId are shared by the
 * listener, the observers and the EventBus handlers; comment add and delete events reload from
 * page 1. initListener registers with EventBus and dispose unregisters.
 */
package com.brivario.feelcircle.enterprise.home

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.mvvm.BaseVmActivity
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
import kotlinx.android.synthetic.main.feel_circle_activity_enterprise_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FCEnterpriseHomeActivity : BaseVmActivity() {

    private val listVM:FCEnterpriseHomeVM by lazy {
        getActivityViewModel(FCEnterpriseHomeVM::class.java)
    }

    /**
     * Stays null until a result reaches initAdapter, so on an empty first load setNewData at the
     * empty branch does nothing; after an earlier list it clears it.
     */
    private var adapter: FCEnterpriseHomeOuterAdapter? = null

    /**
     * Page number starting at 1; the event handlers set it back to 1 for a full reload.
     */
    private var pageNum = 1
    /**
     * Stays 0 if the intent carries no "customerId" extra.
     */
    private var clientCustomerId = 0

    override fun getLayoutId(): Int {
        return R.layout.feel_circle_activity_enterprise_home
    }

    override fun initView() {
        // These arguments match the unscrolled state in addScrollListener, the top half of the
        // fade.
        StatusUtil.setStatusColor(this, true, false, statusBgColor)
        setMargin()
        addScrollListener()
        rvHomeList.layoutManager = LinearLayoutManager(this)
    }

    override fun observe() {
        listVM.circleBeanLiveData.observe(this) { setCustomerInfo(it) }
        // A failed load-more steps the page back, so the next load-more asks for it again.
        listVM.errorLiveData.observe(this) {
            smartDismiss(smartView)
            if (pageNum > 1) pageNum--
        }
        listVM.listLiveData.observe(this) {
            smartDismiss(smartView)
            // An empty first page shows the empty state and returns before initAdapter, so no
            // adapter is created for it.
            if (pageNum == 1 && it.isListEmpty())  {
                adapter?.setNewData(it)
                loadingView.showEmpty(LoadingView.LoadType.FEEL_CIRCLE_HOME)
                return@observe
            }
            loadingView.visibility = View.GONE
            initAdapter()
            // Page 1 replaces the list and later pages append, which is why the event handlers
            // reset pageNum before reloading.
            if (pageNum == 1) {
                adapter?.setNewData(it)
            }else {
                adapter?.addData(it)
            }
            // A page with fewer than 20 items is taken as the last one; for example, page 3
            // returning 7 items shows the footer.
            if (it.size < 20) {
                //首页只有自己公司一条时不显示底部
                if (clientCustomerId == AppInfoUtil.clientCustomId && pageNum == 1 && it.size == 1) {
                    return@observe
                }
                showFooter(adapter, smartView)
            }
        }
    }

    private fun setCustomerInfo(circleBean: HomeCircleInfoBean) {
        tvTitle.text = circleBean.customerName
        ImageUtils.loadImageCircle(ivHead, circleBean.customerAvatar, ImageOptions(0, R.mipmap.brivario_ui_user_default))
        tvCustomerName.text = circleBean.customerName
    }

    private fun initAdapter() {
        // The adapter is created and attached once; later results reuse it.
        if (adapter == null) {
            adapter = FCEnterpriseHomeOuterAdapter()
            rvHomeList.adapter = adapter
        }
    }

    override fun initListener() {
        EventBus.getDefault().register(this)
        rvHomeList.isFocusable = false
        setNoRepeatClick(ivBack, onClick = {
            when(it.id) {
                R.id.ivBack -> {
                    finish()
                }
            }
        })
        smartView.setOnLoadMoreListener {
            // The page number goes up before the request; a failed load steps it back (observe).
            pageNum ++
            listVM.getList(pageNum, clientCustomerId)
        }
    }

    /**
     * The customer id must be read before the first request, since every getList call passes it.
     */
    override fun loadData() {
        clientCustomerId = intent.getIntExtra("customerId", 0)
        listVM.getList(pageNum, clientCustomerId)
    }



    private fun setMargin() {
        // Every offset adds the status bar height to a dp constant; if dip2px(69f) gives 207px and
        // the bar is 72px, ivHead's top margin becomes 279px.
        ivBack.getStatusBarHeight {
            val backParams = ivBack.layoutParams as ConstraintLayout.LayoutParams
            backParams.topMargin = it
            ivBack.layoutParams = backParams
            val headParams = ivHead.layoutParams as ConstraintLayout.LayoutParams
            headParams.topMargin = it + DensityUtil.dip2px(69f)
            ivHead.layoutParams = headParams
            val styleBgParams = vStyleBg.layoutParams as ConstraintLayout.LayoutParams
            styleBgParams.height = it + DensityUtil.dip2px(148f)
            vStyleBg.layoutParams = styleBgParams
            val bgParams = vBg.layoutParams as ConstraintLayout.LayoutParams
            bgParams.height = it + DensityUtil.dip2px(44f)
            vBg.layoutParams = bgParams
            val loadingParams = loadingView.layoutParams as ConstraintLayout.LayoutParams
            loadingParams.topMargin = it + DensityUtil.dip2px(148f)
            loadingView.layoutParams = loadingParams
        }
    }
    
    private fun addScrollListener() {
        // Scroll distance over which the header background and title fade in.
        val topBgHeight = DensityUtil.dip2px(104f)
        scrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if(scrollY < topBgHeight) {
                // At topBgHeight 312px, scrollY 156 is not below 156, so the icon turns black with
                // alpha 0.5.
                if (scrollY < topBgHeight / 2) {
                    ivBack.setImageResource(R.mipmap.brivario_ui_back_white)
                    StatusUtil.setStatusColor(this, true, false, statusBgColor)
                }else {
                    ivBack.setImageResource(R.mipmap.brivario_ui_back_black)
                    StatusUtil.setStatusColor(this, true, true, statusBgColor)
                }
                // Alpha rises linearly from 0 and stays below 1 in this branch.
                vBg.alpha = scrollY.toFloat() / topBgHeight
                tvTitle.alpha = scrollY.toFloat() / topBgHeight
            }else {
                // Past the fade distance, alpha is held at 1 instead of going above it.
                vBg.alpha = 1f
                tvTitle.alpha = 1f
            }
        }
    }

    /**
     * 添加
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addEvent(addBean: AddCommentEvent) {
        // Resets to page 1 so the observer replaces the list instead of appending.
        pageNum = 1
        listVM.getList(pageNum, clientCustomerId)
    }

    /**
     * 删除
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteEvent(deleteBean: DeleteCommentEvent) {
        // Same reload as addEvent, so the deleted item drops out of the replaced list.
        pageNum = 1
        listVM.getList(pageNum, clientCustomerId)
    }

    override fun dispose() {
        super.dispose()
        // Pairs with the register call in initListener so events stop reaching this activity after
        // it is disposed.
        EventBus.getDefault().unregister(this)
    }
}
