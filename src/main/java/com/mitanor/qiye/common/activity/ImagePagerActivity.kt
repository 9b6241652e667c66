/*
 * Shows a list of image URLs in a swipeable ViewPager with a row of indicator dots, and lets a
 * long press share or save the pressed image. startImagePager puts the URLs, start page, optional
 * size and optional share parameters into the Intent under keys that match the annotated fields.
 * initView builds ImageAdapter and the dots, and onPageSelected keeps only the dot at the current
 * page selected. Sharing runs as a chain: longClickHandle stores the URL in shareVM.clickImgUrl
 * and calls getShareUrl, a LiveData observer in observe answers, shareImage merges a picture, and
 * shareContent opens ShareBottomDialog. Each failure on that path dismisses the loading dialog and
 * shows a toast.
 */
package com.mitanor.qiye.common.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.mitanor.base.factory.image.ImageLoadingListener
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.ThreadManager
import com.mitanor.base.utils.UIUtils
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.ui.popupwinwows.ShareBottomDialog
import com.mitanor.qiye.ui.popupwinwows.bean.BeanShare
import com.mitanor.qiye.utils.BitmapUtils
import com.mitanor.qiye.utils.image.share.CommonImageShareMerge
import com.mitanor.qiye.utils.image.share.ICommonImageShareMerge
import com.mitanor.qiye.utils.image.share.ImageShareInfo
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.constant.Constants
import com.mitanor.shukehttp.vm.share.PreviewBean
import com.mitanor.shukehttp.vm.share.ShareInfoVM
import com.mitanor.shukeui.view.BrivaRioDialogUtils
import com.flyco.dialog.widget.ActionSheetDialog
import com.github.chrisbanes.photoview.PhotoView
import com.tbruyelle.rxpermissions3.RxPermissions
import kotlinx.android.synthetic.main.activity_imagepager.*
import java.io.Serializable

/**
 * 图片浏览页
 */
class ImagePagerActivity : ThemeBaseActivity() {

    /**
     * Image URLs to page through; null or empty gives an adapter with zero pages and no indicator
     * dots.
     */
    @CyParam
    private var imgUrls: ArrayList<String>? = null

    /**
     * Zero-based page shown first; addGuideView also uses it to pick the initially selected dot,
     * because currentItem is set before any dot exists.
     */
    @CyParam
    private var position: Int = 0

    /**
     * When non-null, each page gets an extra center-cropped ImageView added to its FrameLayout
     * after the inflated children.
     */
    @CyParam
    private var imageSize: ImageSize? = null

    /**
     * Non-null enables the long-press menu on every page; its shareType chooses the request and
     * texts, and keyId is sent to the view model.
     */
    @CyParam
    private var shareParams: PreviewBean? = null

    /**
     * Holds clickImgUrl between the long press and the LiveData callback that builds the share
     * card.
     */
    private lateinit var shareVM: ShareInfoVM

    /**
     * Indicator dots, one per URL, indexed the same as pages.
     */
    private val guideViewList = mutableListOf<View>()

    override fun initViewModel() {
        super.initViewModel()
        shareVM = getActivityViewModel(ShareInfoVM::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_imagepager
    }

    override fun initView() {
        val adapter = ImageAdapter(this)
        adapter.setDatas(imgUrls?.toMutableList())
        adapter.setImageSize(imageSize)
        pager.adapter = adapter
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                // Selects only the dot whose index equals the new page, e.g. moving to page 2 of 4
                // leaves dots 0, 1 and 3 unselected.
                var index = 0
                while (index < guideViewList.size) {
                    guideViewList[index].isSelected = index == position
                    index++
                }
            }
        })
        // Set after the adapter is attached so the index is applied against its page count.
        pager.currentItem = position
        addGuideView(guideGroup)
    }

    override fun observe() {
        // A non-empty qrCodeUrl yields a card whose headline depends on shareType being 1 or
        // anything else, using the image remembered from the long press.
        shareVM.shareInfo.observe(this, Observer {
            if (!TextUtils.isEmpty(it.qrCodeUrl)) {
                val shareBean = ImageShareInfo()
                shareBean.primaryText = if (shareParams?.shareType == 1) "这本书我听过" else "这门课我听过"
                shareBean.secondaryText = "很好，也实用，推荐你听"
                shareBean.imgUrl = shareVM.clickImgUrl
                shareBean.qrCodeUrl = it.qrCodeUrl
                shareImage(shareBean)
            } else {
                BrivaRioDialogUtils.dismiss()
                UIUtils.showToast("分享失败")
            }
        })

        // Answer to getFCShare: its shareUrl fills the card's qrCodeUrl slot, with fixed texts.
        shareVM.fcShareInfo.observe(this, Observer {
            if (!TextUtils.isEmpty(it.shareUrl)) {
                val shareBean = ImageShareInfo()
                shareBean.primaryText = "我的感想，与你分享"
                shareBean.secondaryText = "来自『一书一课』感想圈"
                shareBean.imgUrl = shareVM.clickImgUrl
                shareBean.qrCodeUrl = it.shareUrl
                shareImage(shareBean)
            } else {
                BrivaRioDialogUtils.dismiss()
                UIUtils.showToast("分享失败")
            }
        })

        // Request errors close the loading dialog opened by getShareUrl and show the returned
        // message.
        shareVM.errorLiveData.observe(this, Observer {
            BrivaRioDialogUtils.dismiss()
            UIUtils.showToast(it.errorMessage)
        })
    }

    private fun addGuideView(guideGroup: LinearLayout) {
        // Clearing first keeps list indices aligned with pages; views already inside guideGroup
        // are not removed here.
        guideViewList.clear()
        if (imgUrls.isNullOrEmpty()) {
            return
        }
        for (i in 0 until imgUrls!!.size) {
            val imageView = View(this)
            imageView.setBackgroundResource(R.drawable.selector_guide_bg)
            imageView.isSelected = i == position
            val params = LinearLayout.LayoutParams(
                    resources.getDimensionPixelSize(R.dimen.gudieview_width),
                    resources.getDimensionPixelSize(R.dimen.gudieview_heigh))
            // A fixed 10 pixel left margin separates the dots.
            params.setMargins(10, 0, 0, 0)
            guideGroup.addView(imageView, params)
            guideViewList.add(imageView)
        }
    }

    override fun initListener() {}
    override fun loadData() {}
    /**
     * Exceptions thrown while dispatching a touch are caught and printed, and the event is
     * reported as not consumed.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.dispatchTouchEvent(ev)
        } catch (ex: Exception) {
            ex.printStackTrace()
            false
        }
    }

    override fun onDestroy() {
        guideViewList.clear()
        super.onDestroy()
    }

    /**
     * Builds one page per URL from item_pager_image and reaches the activity's onBackPressed and
     * longClickHandle as an inner class.
     */
    private inner class ImageAdapter(private val context: Context) : PagerAdapter() {
        private var datas: MutableList<String>? = null
        private var imageSize: ImageSize? = null
        private val inflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * Overwritten by each instantiateItem call, so it refers to the most recently created page
         * only.
         */
        private var smallImageView: ImageView? = null

        fun setDatas(datas: MutableList<String>?) {
            this.datas = datas
        }

        fun setImageSize(size: ImageSize?) {
            imageSize = size

        }

        override fun getCount(): Int {
            return datas?.size ?: 0
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = inflater.inflate(R.layout.item_pager_image, container, false)
            if (view != null) {
                // datas is non-null here because getCount returns 0 for null data, so the
                // ViewPager requests no pages.
                val data = datas!![position]
                val imageView = view.findViewById<View>(R.id.image) as PhotoView
                // A tap anywhere on the image closes the viewer.
                imageView.setOnClickListener { onBackPressed() }
                // Minimum, medium and maximum zoom factors for PhotoView.
                imageView.setScaleLevels(0.5f, 1f, 3f)
                // Returning false leaves the long click unconsumed; the listener exists only when
                // shareParams is set.
                shareParams?.let { imageView.setOnLongClickListener { longClickHandle(data);false } }
                if (imageSize != null) {
                    smallImageView = ImageView(context)
                    smallImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
                    (view as FrameLayout).addView(smallImageView)
                }
                // A centered spinner stays visible until the thumbnail load reports success or
                // failure.
                val progress = ProgressBar(context)
                val flParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT)
                flParams.gravity = Gravity.CENTER
                progress.layoutParams = flParams
                (view as FrameLayout).addView(progress)
                ImageUtils.loadImageThumbnail(imageView, data, object : ImageLoadingListener {
                    override fun onStart() { // 显示进度bar
                        progress.visibility = View.VISIBLE
                    }

                    override fun onFailed() { // 隐藏进度bar
                        UIUtils.showToast("图片加载失败")
                        progress.visibility = View.GONE
                    }

                    override fun onSuccess() {
                        progress.visibility = View.GONE
                    }
                })
                // Index 0 inserts the new page beneath views already in the container.
                container.addView(view, 0)
            }
            return view
        }

        /**
         * Removes the view returned by instantiateItem, which is also the key compared in
         * isViewFromObject.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View?)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
        /**
         * Returning null keeps no adapter state across recreation; pages are rebuilt from the
         * annotated fields.
         */
        override fun saveState(): Parcelable? {
            return null
        }

    }

    /**
     * Serializable so it can travel as an Intent extra through putExtra.
     */
    class ImageSize(var width: Int, var height: Int) : Serializable {}

    /**
     * Kept in a field so saveImage and the permission callback can dismiss it.
     */
    private var dialog: ActionSheetDialog? = null
    private fun longClickHandle(imgUrl: String) {
        // Item 0 shares and item 1 saves; the when below matches these positions.
        var ss = arrayOf("分享给好友", "保存到本地")
        dialog = ActionSheetDialog(this, ss, null)
        dialog?.itemTextColor(UIUtils.getColor(R.color.brivario_ui_text_1))
        dialog?.cancelText(UIUtils.getColor(R.color.brivario_ui_text_1))
        dialog?.setOnOperItemClickL { parent, view, position, id ->
            when (position) {
                0 -> {
                    dialog?.dismiss()
                    // Stored before the request because the LiveData observers read clickImgUrl
                    // when the response arrives.
                    shareVM.clickImgUrl = imgUrl
                    getShareUrl()
                }
                1 -> {
                    // Saving asks for WRITE_EXTERNAL_STORAGE; if granted with an empty URL nothing
                    // happens and the sheet stays open.
                    var rxPermissions = RxPermissions(this@ImagePagerActivity)
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe { granted ->
                                if (granted) {
                                    if (!TextUtils.isEmpty(imgUrl)) {
                                        saveImage(imgUrl)
                                    }
                                } else {
                                    UIUtils.showToastPermission("存储空间权限")
                                    dialog?.dismiss()
                                }
                            }
                }
            }
        }
        dialog?.isTitleShow(false)?.show()
    }

    private fun getShareUrl() {
        shareParams?.let {
            // Any earlier loading dialog is dismissed before a new one opens; it stays up until an
            // observer or shareContent ends the flow.
            BrivaRioDialogUtils.dismiss()
            BrivaRioDialogUtils.showLoading(this, "正在分享")
            // shareType 5 calls getFCShare with the anonymity flag, answered on fcShareInfo; every
            // other type calls getShareInfo, answered on shareInfo.
            if (it.shareType == 5) {
                shareVM.getFCShare(it.keyId, it.isAnonymous)
            } else {
                shareVM.getShareInfo(it.keyId, it.shareType)
            }
        }
    }

    /**
     * 合成图进行分享
     * @param imageShareInfo 封装分享所需要的参数
     */
    private fun shareImage(imageShareInfo: ImageShareInfo) {
        // The merger's own loading is turned off since the activity's loading dialog is already
        // showing; a null bitmap ends the flow with a toast.
        CommonImageShareMerge(this).apply { isShowLoading = false }
                .mergeImage(imageShareInfo, object : ICommonImageShareMerge.MergeResult {

                    override fun callback(bitmap: Bitmap?) {
                        if (bitmap != null) {
                            shareContent(imageShareInfo, bitmap)
                        } else {
                            UIUtils.showToast("图片合成失败")
                            BrivaRioDialogUtils.dismiss()
                        }
                    }
                })
    }

    private fun shareContent(shareBean: ImageShareInfo, img: Bitmap) {
        BrivaRioDialogUtils.dismiss()
        //分享弹窗
        val shareInfo = BeanShare()
        shareInfo.title = shareBean.primaryText
        shareInfo.des = shareBean.secondaryText
        shareInfo.bitmapList.add(img)
        // The enabled targets and the WX and DD type values are numeric codes handed unchanged to
        // ShareBottomDialog.
        shareInfo.toShareEnable.add(1)
        shareInfo.toShareEnable.add(2)
        shareInfo.toShareEnable.add(3)
        shareInfo.toShareEnable.add(5)
        shareInfo.toShareWxType[0] = 1
        shareInfo.toShareWxType[1] = 5
        shareInfo.toShareDDType = 1
        shareInfo.previewEnable = true

        // shareType 1 gives the book constant with isBook true, 4 gives the pack constant with
        // false; any other type keeps 0 and null.
        var courseTypeParam = 0
        var isBook: Boolean? = null
        when (shareParams?.shareType) {
            1 -> { // 书籍
                courseTypeParam = Constants.SHARE_TYPE_BOOK
                isBook = true
            }
            4 -> {
                courseTypeParam = Constants.SHARE_TYPE_PACK
                isBook = false
            }
        }
        val shareDialog = ShareBottomDialog(shareInfo, courseTypeParam, isBook)
        supportFragmentManager.let { shareDialog.show(it, "ShareBottomDialog") }
    }

    fun saveImage(imgUrl: String) {
        dialog?.dismiss()
        // Download and gallery write run on a pool thread; the result toast is posted back to the
        // UI thread.
        ThreadManager.getInstance().createLongPool().excute {
            val bitmap = BitmapUtils.getBitmapFormUrl(imgUrl)
            // The Boolean result of the gallery write picks which toast is shown.
            val saveImage2Gallery1 = ImageUtils.saveImage2Gallery1(bitmap, "", true)
            UIUtils.runOnUiThread {
                if (saveImage2Gallery1)
                    UIUtils.showToast("已保存到相册")
                else
                    UIUtils.showToast("保存失败")
            }
        }
    }

    companion object {

        fun startImagePager(
            context: Context,
            imgUrls: List<String>,
            position: Int = 0,
            imageSize: ImageSize?,
            shareParams: PreviewBean?
        ) {
            // Extra keys match the activity's annotated field names; the list is copied into an
            // ArrayList as putStringArrayListExtra requires.
            var intent = Intent(context, ImagePagerActivity::class.java)
            intent.putStringArrayListExtra("imgUrls", ArrayList(imgUrls))
            intent.putExtra("position", position)
            // A null size or null share parameters are simply not put, so the matching fields keep
            // their null defaults.
            if (imageSize != null) {
                intent.putExtra("imageSize", imageSize)
            }
            if (null != shareParams) {
                intent.putExtra("shareParams", shareParams)
            }
            context.startActivity(intent)
        }
    }


}
