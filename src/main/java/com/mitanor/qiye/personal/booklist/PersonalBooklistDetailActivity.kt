/*
 * Shows the detail page for either a book list or a course list, with listType choosing the kind
 * and listId naming the list. initView attaches one of two lazily built adapters. observe connects
 * LiveData from BooklistDetailVM and ShareInfoVM to the header, the item list, the share dialog
 * and the purchase flow. loadData requests the detail for the current type, and EventBus
 * content-state and purchase events call it again so the page refreshes after a change. A scroll
 * listener fades the toolbar from transparent to white as the header image scrolls away.
 */
package com.mitanor.qiye.personal.booklist

import android.graphics.Color
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View

import androidx.core.widget.ImageViewCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.StatusUtil
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.event.BuyEvent
import com.mitanor.qiye.personal.adapter.PersonalBookItemLinearAdapter
import com.mitanor.qiye.personal.adapter.PersonalPackItemLinearAdapter
import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.qiye.personal.moduleitem.bean.pack.Pack
import com.mitanor.qiye.ui.popupwinwows.ShareBottomDialog
import com.mitanor.qiye.ui.popupwinwows.bean.BeanShare
import com.mitanor.qiye.ui.popupwinwows.bean.ShareStaticsData
import com.mitanor.qiye.utils.DialogUtils
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukebase.constant.Constants
import com.mitanor.shukebase.event.ContentStateEvent
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.bean.ContentsItemBean
import com.mitanor.shukehttp.bean.PackSimpleIBean
import com.mitanor.shukehttp.vm.share.ShareInfoVM
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.Decorate
import com.mitanor.shukeui.view.LoadingView
import com.mitanor.shukeui.view.BrivaRioDialogUtils

import kotlinx.android.synthetic.main.activity_personal_booklist_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description
 *
 * 听书单/课程单详情页(共用)
 *
 */

class PersonalBooklistDetailActivity: ThemeBaseActivity() {

    /**
     * Only TYPE_BOOK is ever tested directly, so any listType other than 1 takes the course-list
     * branch everywhere.
     */
    companion object{
        //书单
        const val TYPE_BOOK  = 1
        //课程单
        const val TYPE_PACK = 2
    }


    /**
     * Sent with every detail, unlock, share and course-order request, and compared against
     * BuyEvent.keyId to decide whether a purchase concerns this page; it defaults to 0.
     */
    @CyParam
    private var listId = 0

    @CyParam
    private var listType = TYPE_BOOK


    /**
     * Assigned in initViewModel; every use goes through ?., so calls made before that assignment
     * do nothing.
     */
    private var vm: BooklistDetailVM? = null

    /**
     * Serves as the adapter's empty view and starts in the loading state; the observers later
     * switch it to an error or empty state, and its reload action simply reruns loadData.
     */
    private val loadingView by lazy {
        LoadingView(this).apply {
            loading()
            setReloadListener {
                // 刷新
                loadData()
            }
        }
    }


    /**
     * Rows carry a ContentsItemBean in extra; a row whose extra is null ignores the click. A
     * lockStatus of "1" opens the player directly, and any other value opens the book detail page
     * instead.
     */
    private val bookAdapter by lazy {
        PersonalBookItemLinearAdapter<ContentsItemBean>().apply {
            setOnItemClickListener { adapter, view, position ->
                val data = (adapter.data[position] as Book<ContentsItemBean>).extra
                data?.let {
                    SkStaticsUtil.trackIdName("tap_booklist_detail_item", "${it.contentId}", it.contentTitle)
                    //无锁,跳转播放器
                    if("1" == it.lockStatus){
                        //听书
                        val playerParameter = PlayerParameter(
                            it.contentId,
                            if(AppInfoUtil.isQiYeVersion()) 1 else 4
                        )
                        IntentUtil.go2Player(this@PersonalBooklistDetailActivity,playerParameter)
                    }
                    //有锁跳转详情页
                    else{
                        IntentUtil.go2BookDetail(this@PersonalBooklistDetailActivity,it.contentId)
                    }
                }
            }
        }
    }

    /**
     * When packId is null, tracking receives a null id and navigation falls back to pack id 0.
     */
    private val packAdapter by lazy {
        PersonalPackItemLinearAdapter<PackSimpleIBean>().apply {
            setOnItemClickListener { adapter, view, position ->
                val data = (adapter.data[position] as Pack<PackSimpleIBean>).extra
                data?.let {
                    SkStaticsUtil.trackIdName("tap_courselist_detail_item", it.packId?.toString(), it.packTitle)
                    IntentUtil.go2PackDetail(this@PersonalBooklistDetailActivity,it.packId ?: 0)
                }
            }
        }
    }

    override fun getLayoutId()= R.layout.activity_personal_booklist_detail

    /**
     * The transparent status bar lets the blurred header image show beneath it, with light status
     * text until the scroll listener switches it.
     */
    override val statusBgColor get() = Color.TRANSPARENT

    override fun isStatusTextBlack() = false

    override fun initView() {
        EventBus.getDefault().register(this)
        rv.layoutManager = LinearLayoutManager(this)
        rv.addItemDecoration(Decorate(0,24))
        // The adapter is picked once here; the other lazy adapter is only built if its observer
        // ever fires, and the empty view is attached before any data arrives so the loading state
        // shows immediately.
        rv.adapter = (if(listType == TYPE_BOOK) bookAdapter else packAdapter).apply {
            setEmptyView(loadingView)
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        // Must run before observe and loadData, because both depend on these view models being
        // non-null.
        vm = getActivityViewModel(BooklistDetailVM::class.java)
        shareInfoVm = getActivityViewModel(ShareInfoVM::class.java)
    }


    //记录是否统计过UI
    private var isTrack = false

    /**
     * The guard makes the page-view event fire once per activity instance, even though the profile
     * observers run again after every event-driven reload.
     */
    private fun trackUi(id: Int, name: String?){
        if(isTrack) return
        isTrack = true
        val s = if(listType == TYPE_BOOK) "page_booklist_detail" else "page_courselist_detail"
        SkStaticsUtil.trackIdName(s,"$id", name ?: "")
    }

    override fun observe() {
        vm?.errorLiveData?.observe(this){
            BrivaRioDialogUtils.dismiss()
            // Error code -1 shows the retryable network error. 20010 means the list was taken
            // down: the buy bar and content are hidden, and the back arrow is tinted 0x333333 so
            // it stays visible without the dark header. Other codes only dismiss the loading
            // dialog.
            if(it.errorCode == -1){
                //网络异常
                loadingView.showInternetError()
            }else if(it.errorCode == 20010){
                //已下架
                bbv.visibility = View.GONE
                loadingView.showEmpty(LoadingView.LoadType.BOOKLIST_TAKE_OFF)
                clContainer.visibility = View.GONE
                ImageViewCompat.setImageTintList(ivBack, ColorStateList.valueOf(Color.argb(255,0x33,0x33,0x33)))
            }
        }

        vm?.checkError?.observe(this){
            BrivaRioDialogUtils.dismiss()
        }

        // Same take-down handling for a failed share request, except that the buy bar is left as
        // it is.
        shareInfoVm?.errorLiveData?.observe(this){
            BrivaRioDialogUtils.dismiss()
            if(it.errorCode == 20010){
                //已下架
                loadingView.showEmpty(LoadingView.LoadType.BOOKLIST_TAKE_OFF)
                clContainer.visibility = View.GONE
                ImageViewCompat.setImageTintList(ivBack, ColorStateList.valueOf(Color.argb(255,0x33,0x33,0x33)))
            }
        }


        //书单详情
        vm?.booklist?.observe(this){ list ->
            loadingView.showEmpty(LoadingView.LoadType.DATA_EMPTY_DEFAULT)
            // The loading view is switched to the "no data" state first, so an empty list shows
            // that state instead of a spinner.
            bookAdapter.setNewData(list)
        }

        //课程单详情
        vm?.packlist?.observe(this){ list ->
            loadingView.showEmpty(LoadingView.LoadType.DATA_EMPTY_DEFAULT)
            packAdapter.setNewData(list)
        }

        //书单接口
        vm?.bookProfile?.observe(this){
            // tvTTitle is the toolbar title whose alpha the scroll listener controls. A lockStatus
            // of 1 hides the buy bar, and any other value shows it.
            trackUi(it.booklistId,it.booklistTitle)
            tvTTitle.text = it.booklistTitle
            tvSummer.text = it.booklistSummary
            tvSubTitle.text = it.booklistTitle
            ImageUtils.loadImageBlur(ivBg,it.booklistImage, ImageOptions())
            tvProfile.text = it.booklistDescription
            bbv.buyBottomBean = it.priceModel
            if(it.lockStatus == 1){
                bbv.visibility = View.GONE
            }else{
                bbv.visibility = View.VISIBLE
            }
        }

        //课程单接口
        vm?.packProfile?.observe(this){
            // Course-list counterpart of the book profile observer, using the same header views
            // and the same lockStatus rule.
            trackUi(it.id,it.packListTitle)
            tvTTitle.text = it.packListTitle
            tvSummer.text = it.packListSummary
            tvSubTitle.text = it.packListTitle
            ImageUtils.loadImageBlur(ivBg,it.packListImage, ImageOptions())
            tvProfile.text = it.packListDescription
            bbv.buyBottomBean = it.priceModel
            if(it.lockStatus == 1){
                bbv.visibility = View.GONE
            }else{
                bbv.visibility = View.VISIBLE
            }
        }

        //分享卡片
        shareInfoVm?.shareInfo?.observe(this){
            // Channels 1, 2 and 3 are always offered, and 5 is added only when shareImageBgUrl is
            // non-empty. For example, an empty URL gives previewEnable false, channels [1,2,3] and
            // toShareWxType [3,7].
            val shareBean = BeanShare().apply {
                title = it.title//标题
                des = it.contentDescription//描述
                linkUrl = it.url//超链接
                linkIcon = it.image
                previewEnable = !TextUtils.isEmpty(it.shareImageBgUrl)
                toShareEnable.add(1)
                toShareEnable.add(2)
                toShareEnable.add(3)
                if(previewEnable) toShareEnable.add(5)
                toShareWxType[0] = 3
                toShareWxType[1] = if(!previewEnable) 7 else 5
                toShareDDType = 2
                // Reads whichever profile has already loaded, so the share statistics can be null
                // if the detail request has not returned.
                shareStaticsData = getShareBean()
                //卡片绘制数据
                shareInfo = it
            }

            val type = if(listType == TYPE_BOOK) Constants.SHARE_TYPE_BOOKLIST else Constants.SHARE_TYPE_PACKLIST

            // A new dialog is shown on every shareInfo emission, which is once for each successful
            // toShare request.
            val dialog = ShareBottomDialog(shareBean, type)

            dialog.show(supportFragmentManager, "ShareBottomDialog")
        }

        //检查是否能购买
        vm?.checkListUnlock?.observe(this){
            BrivaRioDialogUtils.dismiss()
            // A showFlag of 1 asks for confirmation with the server message before opening the
            // order. Either way, book orders use the loaded booklistId and course orders use
            // listId. The key strings match what the BuyEvent handler checks before it refreshes.
            if(it.showFlag == 1){
                //跳转下单
                DialogUtils.whether(this,it.message){
                    if(listType == TYPE_BOOK){
                        // If the book profile has not loaded, no order opens, even though the
                        // loading dialog has already been dismissed.
                        vm?.bookProfile?.value?.let { detail ->
                            SkStaticsUtil.trackIdName("tap_booklist_detail_buy_goldcoin", "${detail.booklistId}", detail.booklistTitle)
                            IntentUtil.go2Order(this, detail.booklistId,"api_goods_booklist")
                        }
                    }else{
                        IntentUtil.go2Order(this, listId,"api_goods_packlist")
                    }
                }
            }else{
                //直接下单
                if(listType == TYPE_BOOK){
                    vm?.bookProfile?.value?.let { detail ->
                        SkStaticsUtil.trackIdName("tap_booklist_detail_buy_goldcoin", "${detail.booklistId}", detail.booklistTitle)
                        IntentUtil.go2Order(this,detail.booklistId,"api_goods_booklist")
                    }
                }else{
                    IntentUtil.go2Order(this,listId,"api_goods_packlist")
                }
            }
        }
    }

    override fun initListener() {
        ivBack.clickNoRepeat {
            finish()
        }
        ivShare.clickNoRepeat {
            toShare()
        }

        //购买
        bbv.leftClick = {
            if(listType == TYPE_PACK){
                val detail = vm?.packProfile?.value
                SkStaticsUtil.trackIdName("tap_courselist_detail_buy_goldcoin", detail?.id?.toString(), detail?.packListTitle)
            }
            BrivaRioDialogUtils.showLoading(this)
            vm?.checkListUnlock(listId,listType)
        }
        //开会员
        bbv.rightClick = {
            val bookTitle = vm?.bookProfile?.value?.booklistTitle
            SkStaticsUtil.trackIdName("tap_booklist_detail_buy_vip", "$listId", bookTitle)
            IntentUtil.routerKey(this, "C_vip_buy")
        }

        // The fade distance is the header image height minus the status bar and toolbar heights,
        // which is the scroll offset at which the toolbar reaches the image's bottom edge. For
        // example, 600 − 60 − 140 gives 400. It is read from layoutParams, so it depends on fixed
        // heights in the layout.
        val toolBarHeight = ivBg.layoutParams.height - AppInfoUtil.getStatusHeight() - rlToolbar.layoutParams.height

        nestedSv.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            val bgColor: Int
            val fgColor: Int
            val alpha: Float
            val isWhiteBg: Boolean
            when {
                scrollY <= 0 -> {
                    bgColor = Color.argb(0,0,0,0)
                    fgColor = Color.argb(255,255,255,255)
                    alpha = 0f
                    isWhiteBg = false
                }
                // This branch is only reached with scrollY > 0, so toolBarHeight here is positive
                // and the division cannot be by zero. With toolBarHeight 400 and scrollY 200,
                // alpha is 0.5, the background alpha is 127, and b = 255 − 0.5 × 204 = 153, a mid
                // grey.
                scrollY <= toolBarHeight -> {
                    alpha = 1.0f * scrollY / toolBarHeight
                    bgColor = Color.argb((alpha * 0xFF).toInt(),255,255,255)
                    val b = (0xFF - alpha * (0xFF - 0x33)).toInt()
                    fgColor = Color.argb(255,b,b,b)
                    isWhiteBg = false
                }
                else -> {
                    bgColor = Color.argb(255,255,255,255)
                    fgColor = Color.argb(255,0x33,0x33,0x33)
                    alpha = 1f
                    isWhiteBg = true
                }
            }

            // The status text turns dark only once the toolbar is fully white.
            StatusUtil.setStatusColor(this@PersonalBooklistDetailActivity, true, isWhiteBg,Color.TRANSPARENT)
            rlToolbar.setBackgroundColor(bgColor)
            ImageViewCompat.setImageTintList(ivBack, ColorStateList.valueOf(fgColor))
            ImageViewCompat.setImageTintList(ivShare, ColorStateList.valueOf(fgColor))
            // The title color is fixed; only its alpha follows the scroll, so the title fades in
            // together with the toolbar.
            tvTTitle.setTextColor(Color.parseColor("#ff333333"))
            tvTTitle.alpha = alpha
        }
    }

    /**
     * Nothing is shown here; the dialog opens from the shareInfo observer once the request
     * returns. Argument 3 is sent for book lists and 7 for course lists.
     */
    private fun toShare() {
        //声明弹窗,等待结果回调之后弹出分享弹窗!!!
        shareInfoVm?.getShareInfo(listId,if(listType == TYPE_BOOK) 3 else 7)
    }

    private var shareInfoVm: ShareInfoVM? = null


    /**
     * Called by the loading view's reload action and by both EventBus handlers, and it only
     * requests the endpoint that matches listType.
     */
    override fun loadData() {
        if(listType == TYPE_BOOK){
            vm?.getBooklistDetail(listId)
        }else{
           vm?.getPacklistDetail(listId)
        }
    }


    /**
     * The book profile is checked first; since loadData fetches only one kind, normally only one
     * of the two profiles is set. It returns null when neither has loaded.
     */
    private fun getShareBean(): ShareStaticsData? {
        //书单埋点
        vm?.bookProfile?.value?.let {
            return ShareStaticsData(
                "${it.booklistId}",
                it.booklistTitle ?: "",
                "book_list",
                "",
                ""
            )
        }
        //课程单埋点
        vm?.packProfile?.value?.let {
            return ShareStaticsData(
                "${it.id}",
                it.packListTitle,
                "course_list",
                "",
                ""
            )
        }

        return null
    }


    /**
     * Any content-state change reloads the page without inspecting the event, and delivery on the
     * main thread lets the observers update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ContentStateEvent) {
        loadData()
    }

    /**
     * A membership purchase reloads only when the current price model has openMemberFlag 1. A paid
     * purchase reloads only when its keyId equals listId and its keyType is one of the two list
     * order keys.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BuyEvent) {
        //会员
        if(event.isBuyMember){
            if(bbv.buyBottomBean?.openMemberFlag == 1){
                loadData()
                return
            }
        }
        //购买
        if(event.isBuyPay && listId == event.keyId){
            if(event.keyType == "api_goods_booklist"
                || event.keyType == "api_goods_packlist"){
                loadData()
                return
            }
        }
    }
}
