/*
 * Shows a card-framed carousel that mixes caller-supplied slides with ad entries for the current
 * type and opens a route when an item is tapped. setType or a CampaignEvent rebuilds the list
 * through setLooper, which then picks the item layout, autoplay and visibility. The banner calls
 * fillBannerItem for each page to size it and load its image. The view only receives CampaignEvent
 * between attach and detach, so a rebuild posted while it is detached never reaches it.
 */
package com.mitanor.qiye.campaign.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.cardview.widget.CardView

import cn.bingoogolapple.bgabanner.BGABanner

import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.ScreenUtils
import com.mitanor.qiye.AppApplication
import com.mitanor.qiye.R
import com.mitanor.qiye.campaign.CampaignHelper
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukehttp.bean.AdSiteModel
import com.mitanor.shukehttp.bean.SlidesBean
import com.zhy.magicviewpager.transformer.ScaleInTransformer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 描述: banner 轮播器件
 */
class CampaignBannerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : CardView(context, attrs, defStyleAttr), BGABanner.Delegate<LinearLayout, SlidesBean>, BGABanner.Adapter<LinearLayout, SlidesBean> {
    //广告位置内容
    private var type: String? = null
    private var banner: BGABanner
    private lateinit var campaignList: MutableList<AdSiteModel>
    /**
     * Slides set by the caller. setLooper copies them ahead of the ad entries, so a change here
     * shows only after the next setLooper call.
     */
    var bannerList: MutableList<SlidesBean> = ArrayList()
    /**
     * The list handed to the banner, rebuilt on every setLooper call: bannerList first, then one
     * advert-flagged SlidesBean per campaign entry.
     */
    var beanList: MutableList<SlidesBean> = ArrayList()
    private var allViews: MutableList<View> = ArrayList()

    var otherViews: MutableList<View>? = null
    var staticEvent = ""

    /**
     * The banner is inflated without a parent and added as this card's child, filling it in both
     * directions (-1 is MATCH_PARENT). This view serves as both the banner's adapter and its
     * delegate.
     */
    init {
        banner = LayoutInflater.from(context).inflate(R.layout.banner_point_layout, null) as BGABanner
        banner.setAdapter(this)
        banner.setDelegate(this)
        this.addView(banner, ViewGroup.LayoutParams(-1, -1))
    }

    /**
     * Two-argument form, used when the view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Setting the type rebuilds the carousel at once. While type is null, setLooper assigns no
     * layout and fillBannerItem loads nothing.
     */
    fun setType(type: String) {
        this.type = type
        setLooper()
    }

    @Subscribe
    fun campaignEvent(event: CampaignEvent) {
        setLooper()
    }

    private fun setLooper() {
        try {
            beanList.clear()
            beanList.addAll(bannerList)
            /**
             * 获取广告位
             */
            campaignList = CampaignHelper.getCampaignByType(type)
            // Example: two caller slides and one campaign entry give three items, so autoplay is
            // on. A single item in total leaves autoplay off.
            campaignList.forEach {
                val beanData = SlidesBean()
                beanData.adSiteModel = it
                beanData.isAdvert = true
                beanList.add(beanData)
            }
            banner.setClipToPadding(false)
            banner.setClipChildren(false)
            banner.setAutoPlayAble(beanList.size > 1) // 数据大于1张轮播， 否则不轮播
            // Only the types "04" and "03" pass data to the banner. For any other type the list is
            // rebuilt but setData is not called.
            if (type == "04") {
                banner.setData(R.layout.banner_mine, beanList, null)
            } else if (type == "03") {
                banner.setPadding(DensityUtil.dip2px(20f), 0, DensityUtil.dip2px(20f), 0)
                banner.setData(R.layout.banner_course, beanList, null)
                banner.viewPager.pageMargin = DensityUtil.dip2px(8.0f)
                banner.viewPager.setPageTransformer(true, ScaleInTransformer())
                hideTips()
            }
            // Visibility is set after the data, so an empty list hides the card whatever the type.
            visibility = if (beanList.isEmpty()) GONE else VISIBLE // 没有数据隐藏
            (parent as? ViewGroup)?.apply {
                // The parent copies this view's visibility only when this is its sole child. With
                // siblings present, the parent stays visible so they remain shown.
                visibility = if (childCount == 1) this@CampaignBannerView.visibility else VISIBLE // 没有数据隐藏
            }
        } catch (e: Exception) {
            // An exception is printed and not rethrown, so the remaining steps, including the
            // visibility update, are skipped.
            e.printStackTrace()
        }
    }

    /**
     * Leaves the first banner child as it is and makes every later child invisible.
     */
    private fun hideTips() {
        val count = banner.childCount
        for (index in 1 until count) {
            banner.getChildAt(index).visibility = View.INVISIBLE
        }
    }

    fun getViewCount(): Int {
        return allViews.size
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    /**
     * Unregistering before the superclass call stops CampaignEvent delivery as detaching begins.
     * The next attach registers again, which keeps the two calls paired.
     */
    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * Routes the tapped item through IntentUtil.routeApp together with staticEvent. A null model
     * does nothing.
     */
    override fun onBannerItemClick(banner: BGABanner?, itemView: LinearLayout?, model: SlidesBean?, position: Int) {
        model?.let {
            IntentUtil.routeApp(context, it, staticEvent)
        }
    }

    override fun fillBannerItem(banner: BGABanner?, itemView: LinearLayout?, model: SlidesBean?, position: Int) {
        val imgView = itemView?.findViewById<ImageView>(R.id.imgView)
        val imageOptions: ImageOptions = ImageOptions(R.mipmap.brivario_ui_img_default_339_153, R.mipmap.brivario_ui_img_default_339_153)
        // For "04", the image height comes from the screen width minus 41 dp and is set before
        // loading. Advert items load adSiteModel.displayContent and the others load slideImage,
        // both with the same placeholder.
        if (type == "04") {
            var layoutParams = imgView?.layoutParams
            val width = ScreenUtils.getScreenWidth(AppApplication.getApp()) - DensityUtil.dip2px(41f)
            layoutParams?.height = ScreenUtils.getMineBannerHeight(width).toInt()
            imgView?.layoutParams = layoutParams
            model?.let {
                if (it.isAdvert) {
                    ImageUtils.loadImage(imgView, it.adSiteModel?.displayContent, imageOptions)
                } else {
                    ImageUtils.loadImage(imgView, it.slideImage, imageOptions)
                }
            }
        } else if (type == "03") {
                // For "03", the image keeps its layout size and loads through the rounded-corner
                // variant, with the same advert/slide choice.
                model?.let {
                    if (it.isAdvert) {
                        ImageUtils.loadImageRadius(imgView, it.adSiteModel?.displayContent, imageOptions)
                    } else {
                        ImageUtils.loadImageRadius(imgView, it.slideImage, imageOptions)
                    }
                }
        }
    }
}
