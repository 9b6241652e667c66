/*
 * Shows a book's detail page for the contentId passed in through @CyParam. loadData asks
 * BookDetailVM for the detail, and the bookDetail observer fills the header, the play/trial badge,
 * the buy bar and a two-tab pager holding a web intro and a comment list. Error observers on both
 * view models stop playback for this content, hide the header controls and switch loadView to an
 * error or empty state. Buttons call the view models or IntentUtil, and EventBus purchase or
 * content-state events call getBookDetail again, so the observer runs repeatedly and must rebuild
 * rather than append.
 */
package com.mitanor.qiye.common.activity.book

import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment

import com.google.android.material.appbar.AppBarLayout
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.PrefUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.player.PlayInstance
import com.mitanor.qiye.event.BuyEvent
import com.mitanor.qiye.event.HideAudioBarEvent
import com.mitanor.qiye.ui.popupwinwows.ShareBottomDialog
import com.mitanor.qiye.ui.popupwinwows.bean.BeanShare
import com.mitanor.qiye.ui.popupwinwows.bean.ShareStaticsData
import com.mitanor.qiye.utils.AppUtils
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.qiye.webview.WebViewFragment
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukebase.bean.ThemeContent
import com.mitanor.shukebase.constant.Constants
import com.mitanor.shukebase.event.ContentStateEvent
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukebase.util.TakeOffContentUtil
import com.mitanor.shukehttp.bean.ShareInfo
import com.mitanor.shukehttp.vm.share.ShareInfoVM
import com.mitanor.shukeui.comment.CommentListFragment
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.initFragment
import com.mitanor.shukeui.view.LoadingView
import com.mitanor.shukeui.view.magicindicator.MagicIndicatorExt

import kotlinx.android.synthetic.main.activity_book_detail.*

import kotlin.math.abs
import kotlin.math.min

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * description ： 书籍详情
 */
class BookDetailActivity : ThemeBaseActivity() {

    @CyParam
    private var contentId: Int = 0
    private lateinit var vm: BookDetailVM
    private lateinit var shareVm: ShareInfoVM
    /**
     * Keeps page-view tracking to one call per activity, even though each reload posts bookDetail
     * again.
     */
    private var isLoad: Boolean = false
    /**
     * Both fragments are recreated on every bookDetail emission, so a reload replaces the pager
     * pages instead of adding to them.
     */
    private lateinit var webViewFragment: WebViewFragment
    private lateinit var commentListFragment: CommentListFragment

    /**
     * Assigns the lateinit vm and shareVm; touching either before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun initViewModel() {
        super.initViewModel()
        vm = getActivityViewModel(BookDetailVM::class.java)
        shareVm = getActivityViewModel(ShareInfoVM::class.java)
    }

    override fun observe() {
        vm.bookDetail.observe(this, {
            if (!isLoad) {
                isLoad = true
                SkStaticsUtil.trackIdName("page_book_detail", contentId.toString(), it.contentTitle)
            }
            // Shown here because the error handlers hide them, so a successful reload after an
            // error brings the header back.
            llc.visibility = View.VISIBLE
            ivShare.visibility = View.VISIBLE
            ivCollect.visibility = View.VISIBLE
            tvBarTitle.visibility = View.VISIBLE
            ImageUtils.loadImageRadius(ivCover, it.contentCover, ImageOptions().also { options -> options.radius = 3 })
            // lockStatus 1 shows the play badge, 0 shows the trial badge only when trialFlag is 1,
            // and null or any other value hides it. Elvis binds tighter than ==, so a null
            // trialFlag compares as 0.
            when (it.lockStatus) {
                1 -> {
                    ivLookState.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_video, 0, 0)
                    ivLookState.text = "播放"
                    ivLookState.visibility = View.VISIBLE
                }
                0 -> {
                    if (it.trialFlag ?: 0 == 1) {//可试听
                        ivLookState.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_audio, 0, 0)
                        ivLookState.text = "可试听"
                        ivLookState.visibility = View.VISIBLE
                    } else {
                        ivLookState.visibility = View.GONE
                    }
                }
                else -> {
                    ivLookState.visibility = View.GONE
                }
            }
            tvTitle.text = it.contentTitle
            tvSubTitle.text = it.summary
            tvAuthor.text = it.author + " / " + it.publisher
            tvSpeaker.text = it.speaker
            tvNumber.text = it.readerTotalLabel
            tvBarTitle.text = it.contentTitle
            // Elvis binds tighter than >, so a null favourite flag reads as 0 and leaves the star
            // unselected.
            ivCollect.isSelected = it.isContentFavorite ?: 0 > 0
            // Set before initNavigator builds the title views, so the second tab shows the current
            // count; 12 comments gives a label ending in (12).
            titles[1] = "讨论(${it.commentTotal})"
            webViewFragment = WebViewFragment.get(it.contentHtml
                    ?: "", contentId, 1, true, Constants.SHARE_TYPE_BOOK)
            val themeContent = ThemeContent()
            themeContent.id = contentId
            themeContent.contentType = 1
            commentListFragment = CommentListFragment.get(themeContent)
            // Cleared first so repeated emissions keep exactly two pages: intro at index 0 and
            // comments at index 1, matching titles.
            fragments.clear()
            fragments.add(webViewFragment)
            fragments.add(commentListFragment)
            bbv.buyBottomBean = it.priceModel
            // Hidden whenever lockStatus is above 0; a null status counts as 0 and keeps the bar
            // visible.
            bbv.visibility = if (it.lockStatus ?: 0 > 0) View.GONE else View.VISIBLE
            initNavigator()
            // Needs all three: the qiye build, no stored customerClientVipFlag, and lockStatus
            // exactly 0, so null hides the tip.
            tvVipTip.visibility = if (AppUtils.isQiYeVersion() && !PrefUtils.getBoolean("customerClientVipFlag", false) && it.lockStatus == 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        })

        // -1 shows the network error with its reload listener. The five listed codes stop playback
        // of this content in queueTypeA and hide the header, but only 695, 696 and 20006 pick an
        // empty-state layout, so 20009 and 20010 leave loadView as it was. Other codes are
        // ignored.
        vm.errorLiveData.observe(this) {
            when (it.errorCode) {
                -1 -> {
                    loadView.showInternetError()
                }
                20006, 695, 696, 20009, 20010 -> {
                    PlayInstance.get().stopForError(contentId, queueTypeA)
                    AppUtils.deleteErrorForContent(contentId, queueTypeA)
                    llc.visibility = View.GONE
                    ivShare.visibility = View.GONE
                    ivCollect.visibility = View.GONE
                    tvBarTitle.visibility = View.GONE
                    when (it.errorCode) {
                        695 -> loadView.showEmpty(LoadingView.LoadType.CHANNEL_OUT_DATE, it.message)
                        696 -> loadView.showEmpty(LoadingView.LoadType.PACK_TAKE_OFF, "内容已被下架或删除~")
                        20006 -> loadView.showEmpty(LoadingView.LoadType.BOOK_HIDE, it.message)
                    }

                }
            }
        }
        shareVm.shareInfo.observe(this, {
            shareContent(it)
        })
        vm.collectResult.observe(this, {
            ivCollect.isSelected = it
            UIUtils.showToast(if (it) "收藏成功" else "取消收藏成功")
        })
        // Covers 695, 696 and 20006 only. Besides stopping playback, this path removes the
        // last-play record, marks the content taken off and posts HideAudioBarEvent.
        shareVm.errorLiveData.observe(this, {
            when (it.errorCode) {
                695, 696, 20006 -> {
                    PlayInstance.get().stopForError(contentId, queueTypeA)
                    AppUtils.removeLastPlay(contentId.toString(), queueTypeA)
                    TakeOffContentUtil.takeOff(contentId, 1)
                    EventBus.getDefault().post(HideAudioBarEvent())
                    llc.visibility = View.GONE
                    ivShare.visibility = View.GONE
                    ivCollect.visibility = View.GONE
                    tvBarTitle.visibility = View.GONE
                    when (it.errorCode) {
                        695 -> loadView.showEmpty(LoadingView.LoadType.CHANNEL_OUT_DATE, it.message)
                        696 -> loadView.showEmpty(LoadingView.LoadType.PACK_TAKE_OFF, "内容已被下架或删除~")
                        20006 -> loadView.showEmpty(LoadingView.LoadType.BOOK_HIDE, it.message)
                    }
                }
            }
        })
    }

    override fun initView() {
        // Needed for the two @Subscribe handlers below to receive BuyEvent and ContentStateEvent.
        EventBus.getDefault().register(this)
    }

    override fun initListener() {

        ivBack.clickNoRepeat {
            finish()
        }

        // The bar title fades in over the first 100px of collapse: an offset of -40 gives alpha
        // 0.4, and anything past -100 stays at 1.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            tvBarTitle.alpha = min(abs(verticalOffset), 100) * 1f / 100
        })

        // Uses the loaded detail's own contentId, falling back to 0 if it is null; does nothing
        // before the first detail arrives.
        ivLookState.clickNoRepeat {
            SkStaticsUtil.trackIdName("tap_book_detail_play_limit", contentId.toString(), tvBarTitle.text.toString())
            vm.bookDetail.value?.apply {
                IntentUtil.go2Player(this@BookDetailActivity, PlayerParameter(this.contentId
                        ?: 0, queueTypeA))
            }
        }

        // Opens an order with keyType api_goods_content; the BuyEvent handler matches this same
        // string to reload after payment.
        bbv.leftClick = {
            SkStaticsUtil.trackIdName("tap_book_detail_buy_goldcoin", contentId.toString(), tvBarTitle.text.toString())
            IntentUtil.go2Order(this, contentId, "api_goods_content")
        }

        bbv.rightClick = {
            SkStaticsUtil.trackIdName("tap_book_detail_buy_vip", contentId.toString(), tvBarTitle.text.toString())
            IntentUtil.routerKey(this, "C_vip_buy")
        }

        // Only requests share info. The dialog opens when shareVm.shareInfo posts, and errors go
        // to the shareVm error observer.
        ivShare.clickNoRepeat {
            shareVm.getShareInfo(contentId, 1)
        }

        ivCollect.clickNoRepeat {
            SkStaticsUtil.trackIdName("tap_book_detail_collect", contentId.toString(), tvBarTitle.text.toString())
            // The star's current selected state picks the call; collectResult then sets the star
            // from the result and shows a toast.
            if (ivCollect.isSelected) {
                vm.unCollectContent(contentId)
            } else {
                vm.collectContent(contentId)
            }
        }

        // Retry repeats the same request as loadData.
        loadView?.setReloadListener {
            vm.getBookDetail(contentId)
        }
    }

    /**
     * Called from the detail observer on each load, so a new navigator and adapter replace the old
     * ones and the pager is rebound to the current fragments.
     */
    private fun initNavigator() {
        val navigator = CommonNavigator(this)
        navigator.scrollPivotX = 0.65f
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorFlipPagerTitleView = MagicIndicatorExt.getColorFlip(context, titles[index])
                colorFlipPagerTitleView.setOnClickListener {
                    // Taps on the already selected tab do nothing and send no tracking; index 0
                    // tracks as the detail tab, any other index as the comment tab.
                    if (vp.currentItem != index) {
                        val key = if (index == 0) "tap_book_detail_tab_detail" else "tap_book_detail_tab_comment"
                        SkStaticsUtil.trackIdName(key, contentId.toString(), tvBarTitle.text.toString())
                        vp.currentItem = index
                    }
                }
                return colorFlipPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = MagicIndicatorExt.getSliderIndicator(context)
                // The indicator line is fixed at 17dp, converted to pixels for this context.
                linePagerIndicator.lineWidth = UIUtil.dip2px(context, 17.0).toFloat()
                return linePagerIndicator
            }
        }
        tabLayout.navigator = navigator
        vp.initFragment(supportFragmentManager, fragments)
        ViewPagerHelper.bind(tabLayout, vp)
    }

    /**
     * Builds the share dialog from the server's share info; the channel codes and WeChat type
     * slots are passed to BeanShare as they stand, with preview enabled.
     */
    private fun shareContent(shareBean: ShareInfo) {
        val beanShare = BeanShare()
        beanShare.title = shareBean.title
        beanShare.des = shareBean.contentDescription
        beanShare.linkUrl = shareBean.url
        beanShare.linkIcon = shareBean.image
        beanShare.toShareEnable.add(1)
        beanShare.toShareEnable.add(2)
        beanShare.toShareEnable.add(3)
        beanShare.toShareEnable.add(5)
        beanShare.toShareWxType[0] = 3
        beanShare.toShareWxType[1] = 5
        beanShare.previewEnable = true
        // Built from the displayed title, so it reflects the most recently loaded detail.
        beanShare.shareStaticsData = getShareBean()
        beanShare.shareInfo = shareBean
        val shareDialog = ShareBottomDialog(beanShare, Constants.SHARE_TYPE_BOOK, true)
        shareDialog.show(supportFragmentManager, "ShareBottomDialog1")
    }


    override fun loadData() {
        vm.getBookDetail(contentId)
    }

    override fun getThemeStyle() = R.style.PersonalTheme

    override fun getLayoutId() = R.layout.activity_book_detail

    /**
     * 4 for the shequn build, otherwise 1; set at construction and passed with contentId wherever
     * this page starts or stops playback.
     */
    private val queueTypeA = if (AppUtils.isSheQunVersion()) 4 else 1

    private val fragments: MutableList<Fragment> = ArrayList()
    /**
     * Index 1 is overwritten with the comment count on each detail load; the order must match
     * fragments.
     */
    private val titles: MutableList<String> = mutableListOf("书籍介绍", "讨论(0)")

    /**
     * A membership purchase reloads only when the current price model has openMemberFlag 1. A paid
     * purchase reloads only when it was for this contentId with the keyType used by go2Order
     * above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BuyEvent) {
        if (event.isBuyMember && bbv.buyBottomBean?.openMemberFlag == 1) {
            vm.getBookDetail(contentId)
        } else if (event.isBuyPay && contentId == event.keyId && event.keyType == "api_goods_content") {
            vm.getBookDetail(contentId)
        }
    }

    /**
     * Every content state event reloads the detail, whichever content it concerns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ContentStateEvent) {
        vm.getBookDetail(contentId)
    }


    /**
     * Content id and displayed title each appear twice, with the fixed page key book_detail
     * between them.
     */
    private fun getShareBean(): ShareStaticsData {
        return ShareStaticsData(contentId.toString(),
                tvTitle.text.toString(),
                "book_detail",
                contentId.toString(),
                tvTitle.text.toString())
    }
}
