/*
 * Shows the detail screen for one course pack. loadData shows a loading dialog and requests the
 * detail from PackDetailVM. Each detail emission dismisses the dialog, fills the header, and
 * rebuilds the three tab pages (HTML description, content list, comments) along with the
 * MagicIndicator navigator bound to the ViewPager. A reload from the reload button, a
 * ContentStateEvent or a matching BuyEvent therefore redoes the whole page. Error 697 from the
 * detail or share request switches the screen to a taken-off state, stops playback of the pack and
 * posts ContentStateEvent. Content and certificate sharing both open ShareBottomDialog, and the
 * share info is fetched once and then reused from ShareInfoVM.
 */
package com.mitanor.qiye.common.activity.pack

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.PrefUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.player.PlayInstance
import com.mitanor.qiye.event.BuyEvent
import com.mitanor.qiye.ui.popupwinwows.ShareBottomDialog
import com.mitanor.qiye.ui.popupwinwows.bean.BeanShare
import com.mitanor.qiye.ui.popupwinwows.bean.ShareStaticsData
import com.mitanor.qiye.utils.AppUtils
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.qiye.view.CertificateDrawable
import com.mitanor.qiye.view.IconPagerTitleView
import com.mitanor.qiye.webview.WebViewFragment
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.bean.ThemeContent
import com.mitanor.shukebase.constant.Constants
import com.mitanor.shukebase.event.ContentStateEvent
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukehttp.bean.ShareInfo
import com.mitanor.shukehttp.vm.share.ShareInfoVM
import com.mitanor.shukeui.comment.CommentListFragment
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.getThemeColor
import com.mitanor.shukeui.utils.initFragment
import com.mitanor.shukeui.view.LoadingView
import com.mitanor.shukeui.view.BrivaRioDialogUtils
import com.mitanor.shukeui.view.dialog.AutoDismissDialog
import com.mitanor.shukeui.view.magicindicator.MagicIndicatorExt
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.activity_pack_detail.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

//课程
class PackDetailActivity : ThemeBaseActivity() {

    /**
     * Set on the first detail emission so the page-view statistic fires once per activity
     * instance, even though the detail can be reloaded many times.
     */
    private var isLoad = false

    /**
     * Set by error 697 and cleared by the next successful detail; while true, ContentStateEvent
     * does not reload the detail.
     */
    private var isTakenOff = false

    /**
     * Refilled on every detail emission in the order description, contents, comments; that order
     * must match the titles indexes and the tab statistic names in initNavigator.
     */
    private val fragments = mutableListOf<Fragment>()

    /**
     * Index 2 is rewritten from the detail's comment total, so commentTotal 12 gives "讨论(12)"; the
     * navigator reads this list only when it is rebuilt.
     */
    private val titles = mutableListOf("课程介绍", "课程目录", "讨论(0)")

    private lateinit var vm: PackDetailVM

    private lateinit var shareVm: ShareInfoVM

    private lateinit var webViewFragment: WebViewFragment

    private lateinit var packContentListFragment: PackContentListFragment

    private lateinit var commentListFragment: CommentListFragment

    /**
     * Injected screen parameter used as the key for every request, statistic and fragment on this
     * screen.
     */
    @CyParam
    private var packId = 0

    @CyParam
    private var entryType = 0

    override fun initViewModel() {
        super.initViewModel()
        vm = getActivityViewModel(PackDetailVM::class.java)
        shareVm = getActivityViewModel(ShareInfoVM::class.java)
    }

    override fun observe() {
        // Runs on each successful detail load, including reloads, so every view and page below is
        // rebuilt from the latest data.
        vm.packDetail.observe(this, {

            // Closes the loading dialog opened in loadData; on reloads triggered by events no
            // dialog is showing.
            BrivaRioDialogUtils.dismiss()
            isTakenOff = false
            if (!isLoad) {
                SkStaticsUtil.trackIdName("page_course_detail", packId.toString(), it.packTitle)
                isLoad = true
            }
            // The campaign icon is loaded only when campaignFlag is 1; otherwise ivActivity is
            // left as it was.
            if (it.campaignFlag == 1) {
                ImageUtils.loadImage(ivActivity, it.campaignIcon, ImageOptions())
            }

            loadingView.visibility = View.GONE
            llc.visibility = View.VISIBLE
            ivShare.visibility = View.VISIBLE
            ivCollect.visibility = View.VISIBLE
            tvBarTitle.visibility = View.VISIBLE
            ImageUtils.loadImage(ivCover, it.packImage, ImageOptions())
            tvTitle.text = it.packTitle
            tvSubTitle.text = it.packSummary
            tvAuthor.text = it.packSpeaker + "·" + it.speakerTitle
            tvNumber.text = it.readerTotalLabel
            tvBarTitle.text = it.packTitle
            // A null favoriteFlag counts as 0, so the collect icon shows as not selected.
            ivCollect.isSelected = (it.favoriteFlag ?: 0) > 0
            titles[2] = "讨论(${it.commentTotal})"

            // New fragment instances are made on each emission; the 4 is the same content type
            // used for the comment theme below and for the share info request.
            webViewFragment = WebViewFragment.get(
                it.packDescriptionHtml ?: "",
                packId,
                4,
                false, Constants.SHARE_TYPE_PACK
            )
            // The non-null assertion throws if the detail has no packTitle.
            packContentListFragment = PackContentListFragment.get(packId, it.packTitle!!, entryType)
            val themeBean = ThemeContent()
            themeBean.id =packId
            themeBean.contentType=4
            commentListFragment = CommentListFragment.get(themeBean)

            // Cleared first so a reload replaces the three pages instead of appending three more.
            fragments.clear()
            fragments.add(webViewFragment)
            fragments.add(packContentListFragment)
            fragments.add(commentListFragment)

            // Forces the price model's type to 1 before it reaches the buy bar; a null priceModel
            // skips this and the bar gets null.
            it.priceModel?.type=1

            bbv.buyBottomBean=it.priceModel
            // A null lockStatus counts as 0, so the buy bar shows; any positive lockStatus hides
            // it.
            bbv.visibility = if ((it.lockStatus ?: 0) > 0) View.GONE else View.VISIBLE

            // A positive trial flag makes the navigator taller and shows the icon on the contents
            // tab.
            initNavigator((it.packContentTrialFlag?:0)>0)
            // lockStatus 0 opens the description tab; any other value, null included, opens the
            // contents tab at index 1.
            vp.currentItem = if (it.lockStatus==0) 0 else 1

            // The VIP tip shows only in the QiYe build, for an unlocked pack of packType 0, when
            // the stored customerClientVipFlag is false.
            tvVipTip.visibility =
                if (AppUtils.isQiYeVersion() && it.lockStatus == 0 && it.packType == 0 && !PrefUtils.getBoolean(
                        "customerClientVipFlag",
                        false
                    )
                ) View.VISIBLE else View.GONE

            // A null or nonzero certificateFlag shows the certificate icon, selected only for 2; a
            // flag of 0 hides it.
            if (it.certificateFlag==null || it.certificateFlag != 0){
                ivCertificate.visibility=View.VISIBLE
                ivCertificate.isSelected=it.certificateFlag==2
            }else{
                ivCertificate.visibility=View.GONE
            }

            // With certificateShowFlag 1 the certificate is requested with auto-show on, and the
            // certificateData observer then opens the share dialog.
            if (it.certificateShowFlag==1){
                vm.getCertificateDetail(packId,true)
            }
        })

        // Error -1 shows the network error view; 697 switches to the taken-off state; other codes
        // only dismiss the loading dialog.
        vm.errorLiveData.observe(this) {
            BrivaRioDialogUtils.dismiss()
            when (it.errorCode) {
                -1 -> {
                    loadingView.showInternetError()
                }
                697 -> {
                    //下架
                    isTakenOff = true
                    PlayInstance.get().stopForErrorPack(packId)
                    AppUtils.deleteErrorForPack(packId)
                    // isTakenOff is already true here, so when this activity receives its own
                    // event, onMessageEvent returns without reloading.
                    EventBus.getDefault().post(ContentStateEvent())

                    loadingView.visibility = View.VISIBLE
                    llc.visibility = View.GONE
                    ivShare.visibility = View.GONE
                    ivCollect.visibility = View.GONE
                    tvBarTitle.visibility = View.GONE

                    if (697 == it.errorCode) {
                        loadingView.showEmpty(LoadingView.LoadType.PACK_TAKE_OFF,"内容已被下架或删除~")
                    } else if (20006 == it.errorCode) {
                        loadingView.showEmpty(LoadingView.LoadType.BOOK_HIDE)
                    }
                }
                else -> {
                }
            }
        }

        // Builds the certificate drawable and stores it on the data so a later tap on
        // ivCertificate can reuse it without rebuilding.
        vm.certificateData.observe(this, {
            val bitmap=CertificateDrawable(this,it)
            it.drawable=bitmap
            shareCertificate(bitmap,it.autoShow)
        })

        // Fires when a share info request completes, opening the share dialog for the first tap on
        // ivShare.
        shareVm.shareInfo.observe(this, {
            shareContent(it)
        })

        // The result is the new collected state; it drives the icon selection and the toast text.
        vm.collectResult.observe(this, {
            ivCollect.isSelected = it
            UIUtils.showToast(if (it) "收藏成功" else "取消收藏成功")
        })

        // Error 697 from the share request puts the screen into the same taken-off view as the
        // detail path; other codes only dismiss the dialog.
        shareVm.errorLiveData.observe(this, {
            BrivaRioDialogUtils.dismiss()
            when (it.errorCode) {
                697 -> {
                    //下架
                    PlayInstance.get().stopForErrorPack(packId)
                    AppUtils.deleteErrorForPack(packId)
                    EventBus.getDefault().post(ContentStateEvent())

                    loadingView.visibility = View.VISIBLE
                    llc.visibility = View.GONE
                    ivShare.visibility = View.GONE
                    ivCollect.visibility = View.GONE
                    tvBarTitle.visibility = View.GONE

                    if (697 == it.errorCode) {
                        loadingView.showEmpty(LoadingView.LoadType.PACK_TAKE_OFF,"内容已被下架或删除~")
                    } else if (20006 == it.errorCode) {
                        loadingView.showEmpty(LoadingView.LoadType.BOOK_HIDE)
                    }
                }
                else -> {
                }
            }
        })
    }

    override fun initView() {
        // Registers this activity for the ContentStateEvent and BuyEvent handlers below.
        EventBus.getDefault().register(this)
        // With three pages, a limit of 3 keeps every page resident while switching tabs.
        vp.offscreenPageLimit = 3
    }

    override fun initListener() {
        ivBack.clickNoRepeat { finish() }
        // The bar title fades in over the first 200dp of collapse: with sh of 600px, an offset of
        // -300 gives alpha 0.5, and any offset past -600 stays at 1.
        val sh = DensityUtil.dip2px(200f)
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            tvBarTitle.alpha = Math.min(abs(verticalOffset), sh) * 1f / sh
        })

        // The order key chosen here is the same keyType that the BuyEvent handler checks before
        // reloading.
        bbv.leftClick = {
            SkStaticsUtil.trackIdName("tap_course_detail_buy_goldcoin", packId.toString(),tvBarTitle.text.toString())

            IntentUtil.go2Order(
                this, packId,
                if (AppUtils.isSheQunVersion()) "api_community_pack" else "api_client_pack"
            )
        }

        bbv.rightClick = {

            SkStaticsUtil.trackIdName("tap_course_detail_buy_vip", packId.toString(),tvBarTitle.text.toString())

            IntentUtil.routerKey(this,"C_vip_buy")
        }

        ivShare.clickNoRepeat {
                // The first tap only requests share info and the shareInfo observer opens the
                // dialog; later taps reuse the cached value directly.
                if (shareVm.shareInfo.value == null) {
                    shareVm.getShareInfo(packId, 4)
                } else {
                    shareContent(shareVm.shareInfo.value!!)
                }
        }


        ivCollect.clickNoRepeat {
            SkStaticsUtil.trackIdName("tap_course_detail_collect",packId.toString(),tvBarTitle.text.toString())
            // Chooses collect or uncollect from the current icon state; the collectResult observer
            // then sets the new state.
            if (ivCollect.isSelected) vm.unCollectContent(packId) else vm.collectContent(packId)
        }

        // Retries the detail request without the loading dialog used by loadData.
        loadingView.setReloadListener {
            vm.getPackDetail(packId)
        }

        ivCertificate.clickNoRepeat {
            // Taps before the detail has loaded do nothing.
            val detail = vm.packDetail.value ?: return@clickNoRepeat
            // Any certificateFlag other than 2 means the course is not finished, so a dismissable
            // notice shows instead of the certificate.
            if (detail.certificateFlag!=2){
                AutoDismissDialog(it.context).setValues("课程未学完，无法查看该证书请继续学习哦！加油！").run {
                    setCancelable(true)
                    setCanceledOnTouchOutside(true)
                    show()
                }
            }else{
                SkStaticsUtil.trackIdName("tap_certificate_item",packId.toString(),tvBarTitle.text.toString())
                // Reuses the cached certificate and builds its drawable once if missing; otherwise
                // it requests the certificate with auto-show, and the observer opens the dialog.
                val data = vm.certificateData.value
                if (data != null){
                    if (data.drawable==null){
                        data.drawable=CertificateDrawable(this,data)
                    }
                    shareCertificate(data.drawable as CertificateDrawable,true)
                }else{
                    vm.getCertificateDetail(packId,true)
                }
            }
        }
    }

    /**
     * Entry point for the first load; the detail observer dismisses this loading dialog on success
     * and the error observers dismiss it on failure.
     */
    override fun loadData() {
        BrivaRioDialogUtils.showLoading(this@PackDetailActivity)
        vm.getPackDetail(packId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(it: ContentStateEvent) {
        // Any content state change reloads the detail, which rebuilds the tabs and pages, unless
        // this pack has been taken off.
        if (isTakenOff) return
        vm.getPackDetail(packId)
    }

    /**
     * A member purchase reloads only when the current price model has openMemberFlag 1; a paid
     * purchase reloads only when keyId is this pack and keyType is one of the two pack order keys
     * used by leftClick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BuyEvent) {
        if (event.isBuyMember) {
            //购买了会员
            if (bbv.buyBottomBean?.openMemberFlag == 1) {
                //有会员课程的时候,购买会员
                vm.getPackDetail(packId)
                return
            }
        }

        if (event.isBuyPay) {
            if (packId == event.keyId && (event.keyType == "api_client_pack" || event.keyType == "api_community_pack")) {
                vm.getPackDetail(packId)
                return
            }
        }
    }

    /**
     * Called on every detail emission, so the tab bar, its titles and the pager fragments are
     * rebuilt each time; showIcon picks a 50dp bar height, otherwise 30dp.
     */
    private fun initNavigator(showIcon:Boolean) {
        //判断是否隐藏icon,隐藏高度执行30,不隐藏高度执行50
        val lp = tabLayout.layoutParams
        if (showIcon){
            lp.height = DensityUtil.dip2px(50f)
        }else{
            lp.height = DensityUtil.dip2px(30f)
        }
        tabLayout.layoutParams=lp


        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.isAdjustMode = true
        // The adapter reads titles when views are created, so the comment count shown is the one
        // written just before this call.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val iconTextTitle = IconPagerTitleView(context)
                iconTextTitle.text = titles[index]
                iconTextTitle.mNormalColor = UIUtils.getColor(R.color.color_333333)
                iconTextTitle.mSelectedColor = getThemeColor(R.attr.colorPrimary)
                // With icons on, only the contents tab shows one; the others use INVISIBLE and
                // keep their space, while GONE removes the icon from every tab.
                iconTextTitle.iconVisible = (
                   if (showIcon) {
                       if (index==1) View.VISIBLE else View.INVISIBLE
                   }else{
                       View.GONE
                   }
                )
                iconTextTitle.setOnClickListener {
                    // Tapping the tab already selected does nothing and records no statistic.
                    if (vp.currentItem != index) {
                        val s:String
                        // Index 0 and 1 map to their own event names; every other index is
                        // recorded as the comment tab.
                        when (index){
                            0 -> s="tap_course_detail_tab_detail"
                            1 -> s="tap_course_detail_tab_learn"
                            else -> s="tap_course_detail_tab_comment"
                        }

                        SkStaticsUtil.trackIdName(s, packId.toString(),tvBarTitle.text.toString())
                        vp.currentItem = index
                    }
                }
                return iconTextTitle
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = MagicIndicatorExt.getSliderIndicator(context)
                indicator.setLineWidth(UIUtil.dip2px(context, 17.0))
                return indicator
            }
        }
        tabLayout.setNavigator(commonNavigator)
        // Fragments are attached before the indicator is bound so the bound pager already has its
        // pages.
        vp.initFragment(supportFragmentManager, fragments)
        ViewPagerHelper.bind(tabLayout, vp)
    }

    /**
     * Opens the share sheet for the pack link, with statistics data from getShareBean and the
     * ShareInfo attached for the dialog.
     */
    private fun shareContent(shareBean: ShareInfo) {
        val beanShare = BeanShare(false).apply {
            title = shareBean.title
            des = shareBean.contentDescription
            linkUrl = shareBean.url
            linkIcon = shareBean.image
            toShareEnable.add(1)
            toShareEnable.add(2)
            toShareEnable.add(3)
            toShareEnable.add(5)
            toShareWxType[0] = 3
            toShareWxType[1] = 5
            previewEnable = true

            shareStaticsData = getShareBean()
            shareInfo=shareBean
        }

        val bottomDialog = ShareBottomDialog(beanShare, Constants.SHARE_TYPE_PACK,false)
        bottomDialog.show(supportFragmentManager, "ShareBottomDialog1")
    }

    /**
     * autoShow sets closeIcon on the sheet; the shared image is the certificate bitmap, composed
     * with the bg_certificate_merge.png asset.
     */
    private fun shareCertificate(drawable:CertificateDrawable,autoShow:Boolean = false){
        //跟踪事件
        SkStaticsUtil.trackIdName("tap_certificate_item",packId.toString(),tvTitle.text.toString())

        val beanShare = BeanShare(false).apply {
            closeIcon=autoShow
            toShareEnable.apply {
                add(1)
                add(2)
                add(3)
                add(5)
            }
            toShareWxType[0] = 1
            toShareWxType[1] = 5
            toShareDDType=1
            previewEnable = true
            //设置合成背景图片
            mergeBgAsset = "bg_certificate_merge.png"
            //统计Bean
            shareStaticsData= ShareStaticsData(packId.toString(),tvTitle.text.toString(), "tap_cerificate_share","","")
            //分享图片
            bitmapList.add(drawable.bitmap)
        }
        val bottomDialog = ShareBottomDialog(beanShare, Constants.SHARE_TYPE_PACK,false)
        bottomDialog.show(supportFragmentManager, "ShareBottomDialog1")
    }

    //统计-分享需要的信息
    private fun getShareBean()=
        ShareStaticsData(packId.toString(),tvTitle.text.toString(), "course_detail","","")

    override fun getLayoutId() = R.layout.activity_pack_detail

    override fun getThemeStyle() = R.style.PersonalTheme
}
