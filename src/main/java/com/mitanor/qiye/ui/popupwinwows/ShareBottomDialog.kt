/*
 * Bottom sheet dialog that shares what a BeanShare describes as an image, link or text through
 * ShareProxy, or saves the first image to the gallery. initListener calls setUiBeforeShow, which
 * shows only the targets listed in toShareEnable and wires each row's click to share, sharePic,
 * shareLink or shareText with an integer target code. When the bean asks for merging, mergeImg
 * builds a poster bitmap in the background, appends it to beanShare.bitmapList and previews it,
 * while mergeState tracks progress so clicks wait during a merge. Every share outcome goes through
 * shareCallback, which dismisses the dialog and reports to shareResult.
 */
package com.mitanor.qiye.ui.popupwinwows

import android.Manifest
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.DialogFragment
import com.mitanor.base.mvvm.BaseDialogFragmentKT
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.api.CommonApi
import com.mitanor.qiye.ui.popupwinwows.bean.BeanShare
import com.mitanor.qiye.utils.BitmapUtils
import com.mitanor.qiye.utils.MergeImageTask
import com.mitanor.qiye.view.MergeBgDrawable
import com.mitanor.share.IShareCallback
import com.mitanor.share.ShareProxy
import com.mitanor.share.info.ShareLink
import com.mitanor.share.info.SharePic
import com.mitanor.share.info.ShareText
import com.mitanor.share.utils.ShareUtils
import com.mitanor.shukehttp.retrofit.ApiResponse
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.mitanor.shukeui.utils.clickNoRepeat
import com.github.chrisbanes.photoview.PhotoView
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.widget.LinearLayout

/**
 * 底部分享弹窗
 */
class ShareBottomDialog(
    private val beanShare: BeanShare? = null,//分享信息,
    private val shareContentType: Int? = null,//详情归属业务
    private val isBook: Boolean? = null//是否为图书
) : BaseDialogFragmentKT() {

    /**
     * Called from onDismiss before the superclass handles it, so it runs on every dismissal path.
     */
    var dismissCall: ((DialogFragment) -> Unit)? = null//弹窗销毁时回调
    /**
     * Moves NONE to MERGING in mergeImg, then to SUCCESS or ERROR in mergeSuccess, mergeImg or
     * previewBitmap. Click handlers reset ERROR to NONE so the next share retries the merge.
     */
    private var mergeState = MERGE_STATE_NONE //图片合成状态

    /**
     * Holds only the save-to-gallery subscription; dismiss disposes whatever is still running.
     */
    private val disposableList by lazy { mutableListOf<Disposable>() }

    /**
     * Rows start hidden as far as this code goes; setUiBeforeShow makes visible only those listed
     * in toShareEnable.
     */
    private val llWeChat: LinearLayout by lazy { findV(R.id.llWeChat) }
    private val llWeChatCircle: LinearLayout by lazy { findV(R.id.llWeChatCircle) }
    private val llDing: LinearLayout by lazy { findV(R.id.llDing) }
    private val llEnterpriseWx: LinearLayout by lazy { findV(R.id.llEnterpriseWx) }
    private val llSave: LinearLayout by lazy { findV(R.id.llSave) }
    /**
     * Preview image; its measured size drives the initial zoom in previewBitmap.
     */
    private val pvPreview: PhotoView by lazy { findV(R.id.pvPreview) }

    /**
     * A bean with closeIcon set uses the floating layout, which has no cancel button wired below.
     */
    override fun getLayoutId(): Int {
        return if (beanShare?.closeIcon == true) R.layout.dialog_share_bottom_float
        else R.layout.dialog_share_bottom
    }

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * Always asks the base class for full-screen display.
     */
    override fun fullScreen(): Boolean {
        return true
    }

    private fun setUiBeforeShow() { /*显示前的ui设置*/
        //图片预览
        val viewTreeObserver = pvPreview.viewTreeObserver
        // previewBitmap divides by pvPreview's measured size, so it waits for the first layout
        // pass.
        viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so the preview is built once and not on every later layout change.
                pvPreview.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                previewBitmap()
            }
        })
        // Tapping the photo closes the dialog; exceptions from dismiss are swallowed.
        pvPreview.setOnPhotoTapListener { _, _, _ ->
            try {
                dismiss()
            } catch (ignore: Exception) {
            }
        }

        //可分享平台
        beanShare?.toShareEnable?.forEach {
            // Codes not in 1..5 are ignored, so an empty or null list leaves every row hidden.
            when (it) {
                1 -> llWeChat.visibility = View.VISIBLE
                2 -> llWeChatCircle.visibility = View.VISIBLE
                3 -> llDing.visibility = View.VISIBLE
                4 -> llEnterpriseWx.visibility = View.VISIBLE
                5 -> llSave.visibility = View.VISIBLE
            }
        }

        //取消按钮
        if (beanShare?.closeIcon != true) {
            // Only the non-floating layout gets a cancel handler; dismissAllowingStateLoss avoids
            // failing when state is already saved.
            findV<View>(com.brivario.search.R.id.tvCancel).clickNoRepeat {
                try {
                    dismissAllowingStateLoss()
                } catch (_: Exception) {
                }
            }
        }

        llWeChat.clickNoRepeat {
            // While a merge runs, a click only shows a toast. After a failed merge, the state goes
            // back to NONE so share() starts a new merge.
            if (mergeState == MERGE_STATE_MERGING) {
                UIUtils.showToast("正在生成预览图...")
                return@clickNoRepeat
            } else if (mergeState == MERGE_STATE_ERROR) {
                mergeState = MERGE_STATE_NONE
            }
            // Only the first entry of toShareWxType decides the mode for this row: 1 and 2 share
            // an image (2 forces the image path), 3 a link, 4 text, with target code 101.
            beanShare?.toShareWxType?.get(0)?.let {
                when (it) {
                    1 -> share(101)
                    2 -> share(101, true)
                    3 -> shareLink(101)
                    4 -> shareText(101)
                }
            }
        }
        llWeChatCircle.clickNoRepeat {
            if (mergeState == MERGE_STATE_MERGING) {
                UIUtils.showToast("正在生成预览图...")
                return@clickNoRepeat
            } else if (mergeState == MERGE_STATE_ERROR) {
                mergeState = MERGE_STATE_NONE
            }
            // Size check avoids an index error when only one type is configured; the second entry
            // uses codes 5 to 8 for target 102.
            if ((beanShare?.toShareWxType?.size ?: 0) > 1) {
                beanShare?.toShareWxType?.get(1)?.let {
                    when (it) {
                        5 -> share(102)
                        6 -> share(102, true)
                        7 -> shareLink(102)
                        8 -> shareText(102)
                    }
                }
            }
        }
        llDing.clickNoRepeat {
            if (mergeState == MERGE_STATE_MERGING) {
                UIUtils.showToast("正在生成预览图...")
                return@clickNoRepeat
            } else if (mergeState == MERGE_STATE_ERROR) {
                mergeState = MERGE_STATE_NONE
            }
            // toShareDDType is a single value here: 1 shares the image and 2 the link, both with
            // target code 100.
            beanShare?.toShareDDType?.let {
                when (it) {
                    1 -> sharePic(100)
                    2 -> shareLink(100)
                }
            }
        }
        llEnterpriseWx.clickNoRepeat {
            if (mergeState == MERGE_STATE_MERGING) {
                UIUtils.showToast("正在生成预览图...")
                return@clickNoRepeat
            } else if (mergeState == MERGE_STATE_ERROR) {
                mergeState = MERGE_STATE_NONE
            }
            // This row always shares a link, whatever the bean holds.
            shareLink(106)
        }
        llSave.clickNoRepeat {
            if (mergeState == MERGE_STATE_MERGING) {
                UIUtils.showToast("正在生成预览图...")
                return@clickNoRepeat
            } else if (mergeState == MERGE_STATE_ERROR) {
                mergeState = MERGE_STATE_NONE
            }
            // Target 107 goes through share, which ends in saveImg (sharePic) or a no-image toast
            // (shareLink).
            share(107)
        }
    }

    /*分享图片，需要时先合成*/
    private fun share(shareTo: Int, forceImg: Boolean = false) {
        // With merging off, the existing bitmapList is shared directly. Otherwise NONE starts a
        // merge and re-enters share once it finishes, SUCCESS shares the image, and ERROR falls
        // back to a link unless forceImg is set, in which case the dialog closes and reports
        // SHARE_RESULT_ERROR.
        if (beanShare?.needMerge == true) {
            when (mergeState) { //需要合成
                // No branch handles MERGING; the click handlers return early in that state.
                MERGE_STATE_NONE -> mergeImg { share(shareTo) }
                MERGE_STATE_SUCCESS -> sharePic(shareTo)
                MERGE_STATE_ERROR -> if (forceImg) { //合成失败
                    dismissAllowingStateLoss()
                    UIUtils.showToast("分享失败啦")
                    shareResult?.invoke(SHARE_RESULT_ERROR)
                } else shareLink(shareTo)
            }
        } else sharePic(shareTo) //无需合成
    }

    private fun shareText(toShare: Int) { /*分享文字*/
        // Returns silently when the fragment is detached or ShareUtils says the target app is
        // missing.
        val activity = activity ?: return
        if (!ShareUtils.isInstallApp(activity, toShare)) return
        // Counted before the share result is known.
        customerShareCount(shareContentType)
        val proxy = ShareProxy.getInstance()
        val text = ShareText()
        text.type = toShare
        text.shareContent = beanShare?.des ?: ""

        proxy.shareText(activity, text, shareCallback)
    }

    private fun sharePic(toShare: Int) { /*分享图片*/
        val activity = activity ?: return
        // Code 107 means save locally, so no app check or share proxy is involved.
        if (toShare == 107) {
            saveImg()
            return
        }
        if (!ShareUtils.isInstallApp(activity, toShare)) return

        // Storage permission is requested before image sharing; a denial shows a permission toast
        // and nothing is shared.
        RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe {
                if (it) {
                    customerShareCount(shareContentType)
                    // The SharePic, including any background merge, is built on the io scheduler;
                    // the proxy call runs on the main thread.
                    Observable.just(toShare)
                        .map { type ->
                            val pic = SharePic()
                            pic.type = type
                            pic.bitmapList = if (beanShare?.bitmapList.isNullOrEmpty()) {
                                beanShare?.bitmapList
                            } else {
                                val bitmapList = beanShare?.bitmapList?.let {
                                    val list = ArrayList<Bitmap>()
                                    // Only the first bitmap passes through mergeBg; the rest are
                                    // added unchanged.
                                    list.add(mergeBg(it[0]))
                                    if (it.size > 1) list.addAll(it.subList(1, it.size))
                                    list
                                }
                                bitmapList
                            }
                            // Always 1 for this path.
                            pic.imageType = 1
                            pic
                        }.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            val proxy = ShareProxy.getInstance()
                            proxy.sharePic(activity, it, shareCallback)
                        }
                } else UIUtils.showToastPermission("存储空间权限")
            }
    }

    private fun shareLink(toShare: Int) { /*分享链接*/
        val activity = activity ?: return
        // A link cannot be saved, so target 107 only shows a toast.
        if (toShare == 107) {
            UIUtils.showToast("暂无可保存的图片")
            return
        }
        if (!ShareUtils.isInstallApp(activity, toShare)) return

        RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {
            if (it) {
                customerShareCount(shareContentType)
                val link = ShareLink()
                link.type = toShare
                // Missing bean fields become empty strings rather than nulls.
                link.title = beanShare?.title ?: ""
                link.pic = beanShare?.linkIcon ?: ""
                link.des = beanShare?.des ?: ""
                link.url = beanShare?.linkUrl ?: ""

                val proxy = ShareProxy.getInstance()
                proxy.shareLink(activity, link, shareCallback)
            } else UIUtils.showToastPermission("存储空间权限")
        }
    }

    /**
     * Returns the input when there is no bean or no background. The background is decoded from
     * assets once and cached back on the bean, so later calls reuse it.
     */
    fun mergeBg(bitmap: Bitmap): Bitmap {
        return beanShare?.let {
            if (it.mergeBg == null) {
                if (it.mergeBgAsset == null) return bitmap
                val assets = requireContext().assets
                it.mergeBg = BitmapFactory.decodeStream(assets.open(it.mergeBgAsset!!))
            }
            // decodeStream can return null, so this check guards the non-null assertion below.
            if (it.mergeBg == null) return bitmap
            MergeBgDrawable(it.mergeBg!!, bitmap).toBitmap()
        } ?: bitmap
    }

    private fun saveImg() {
        val count = beanShare?.bitmapList?.size ?: 0
        // Nothing to save when the list is empty or the bean is null.
        if (count <= 0) return

        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {
            if (it) {
                // firstElement means only the first bitmap is saved, after mergeBg. The boolean
                // from saveImage2Gallery1 picks the toast, and the dialog closes in both cases.
                disposableList.add(Observable.fromIterable(beanShare!!.bitmapList).firstElement()
                    .map { bitmap ->
                        ImageUtils.saveImage2Gallery1(mergeBg(bitmap), "", false)
                    }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (it) UIUtils.showToast("已保存到相册")
                        else UIUtils.showToast("保存失败")
                        dismissAllowingStateLoss()
                    })
            } else UIUtils.showToastPermission("存储空间权限")
        }
    }

    /**
     * Each branch must call nextAction exactly once, directly or through mergeSuccess, or the
     * caller's share never continues.
     */
    private fun mergeImg(nextAction: () -> Unit) { /*合成图片*/
        mergeState = MERGE_STATE_MERGING
        beanShare?.let {
            // The mergeData poster task is tried first. A non-null result from execute means it
            // took over and will call mergeSuccess, so the fallbacks below are skipped.
            it.mergeData?.let { merge ->
                val mergePosterTask = MergeImageTask(activity, merge.shareBGUrl,
                    merge.qrUrl, merge.shareUrl, merge.qrCodeRect?.width ?: 0,
                    merge.qrCodeRect?.height ?: 0, merge.qrCodeRect?.x ?: 0,
                    merge.qrCodeRect?.y ?: 0
                ) { bitmap -> mergeSuccess(bitmap, nextAction) }
                if (null != mergePosterTask.execute("MergeImageTask")) return
            }
            // Stays null only when shareInfo is null (or the task path fell through without
            // shareInfo), which the check below turns into an error.
            var result: Any? = null
            it.shareInfo?.let { info ->
                if (!TextUtils.isEmpty(info.shareImageBgUrl)) {
                    // Composes a poster from the background URL off the main thread; an error is
                    // reported as a null bitmap so nextAction still runs.
                    result = Observable.just(info)
                        .map { info1 -> BitmapUtils.composeShareImage(activity, info1) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ bitmap ->
                            mergeSuccess(bitmap, nextAction)
                        }, { _ ->
                            mergeSuccess(null, nextAction)
                        })
                } else if ((info.onlyImg) && !TextUtils.isEmpty(info.clickImgUrl)) {
                    // For image-only shares, the click image is downloaded as the bitmap.
                    result = Observable.just(info.clickImgUrl!!)
                        .map { picUrl -> BitmapUtils.getBitmap(picUrl) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ bitmap ->
                            mergeSuccess(bitmap, nextAction)
                        }, { _ ->
                            mergeSuccess(null, nextAction)
                        })
                } else {
                    mergeState = MERGE_STATE_ERROR
                    nextAction()
                    // Marks this branch as handled so the null check below does not call
                    // nextAction a second time.
                    result = Unit
                }
            }
            if (result == null) {
                mergeState = MERGE_STATE_ERROR
                nextAction()
            }
        }
    }

    /**
     * A null bitmap means failure. A real one is appended to bitmapList and previewed before the
     * state becomes SUCCESS, so nextAction sees the final state.
     */
    private fun mergeSuccess(bitmap: Bitmap?, nextAction: () -> Unit) { /*合成分享图片成功*/
        if (null == bitmap) {
            mergeState = MERGE_STATE_ERROR
        } else {
            beanShare?.bitmapList?.add(bitmap)
            previewBitmap()
            mergeState = MERGE_STATE_SUCCESS
        }
        nextAction()
    }

    /**
     * With an empty list and no merge yet, starts a merge and calls itself again afterwards. If
     * the merge fails, bitmapList stays empty and the state is ERROR, so there is no loop.
     */
    private fun previewBitmap() { /*图片预览*/
        val share = beanShare ?: return
        if (!share.previewEnable) return
        val bitmapList = share.bitmapList
        if (bitmapList.isEmpty()) {
            if (mergeState == MERGE_STATE_NONE) mergeImg { previewBitmap() }
            return
        }
        var bitmap = bitmapList[0]
        var imgHeight = bitmap.height
        var imgWidth = bitmap.width
        // Images taller than 2000 px are re-encoded as JPEG and decoded with inSampleSize 2,
        // halving both sides: 1000x3000 becomes 500x1500.
        if (imgHeight > 2000) { // 图片超过2000，就进行处理
            val opts = BitmapFactory.Options()
            opts.inSampleSize = 2
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size(), opts)
            imgHeight = bitmap.height
            imgWidth = bitmap.width
        }

        val bgWidth = pvPreview.measuredWidth
        val bgHeight = pvPreview.measuredHeight
        var initScale: Float
        // Images at least three times taller than wide fit the width, minus 40 px. Example:
        // 500x2000 in a 1080 px wide view gives (1080-40)/500 = 2.08.
        if (imgHeight >= 3 * imgWidth) {
            initScale = 1.0F * (bgWidth - 40) / imgWidth
        } else {
            // Otherwise the tighter side is fitted. For a 1000x1500 image in a 1080x1920 view,
            // 0.667 > 0.5625, so the scale is (1080-40)/1000 = 1.04.
            val widthRatio = 1.0F * imgWidth / imgHeight
            val bgRatio = 1.0F * bgWidth / bgHeight
            initScale = if (widthRatio <= bgRatio) {
                1.0F * (bgHeight - 40) / imgHeight
            } else {
                1.0F * (bgWidth - 40) / imgWidth
            }
        }
        // Clamped to 0.5..4 to stay inside the scale levels set next.
        if (initScale < 0.5) initScale = 0.5F
        if (initScale > 4) initScale = 4F
        pvPreview.setScaleLevels(0.5F, 3F, 4F)
        pvPreview.setImageBitmap(bitmap)
        pvPreview.setScale(initScale)
        // A shown preview also counts as a finished merge, so later shares skip merging.
        mergeState = MERGE_STATE_SUCCESS
    }

    private fun customerShareCount(mClassType: Int?) {
        // No counting and no jsToFresh call when the content type is null. The request's response
        // and failure are both ignored.
        if (mClassType != null) {
            jsToFresh?.invoke()
            val api = RetrofitManager.getApiService(CommonApi::class.java)
            api.shareCount(mClassType.toString()).enqueue(object : Callback<ApiResponse<Any>> {
                override fun onResponse(
                    call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>
                ) {
                }

                override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
                }
            })
        }
    }

    override fun loadData() {

    }

    override fun stopLoadData() {

    }

    /**
     * Each outcome closes the dialog, shows a toast and passes the matching SHARE_RESULT constant
     * to shareResult.
     */
    private val shareCallback = object : IShareCallback {
        override fun shareSuccess(shareType: Int) {
            dismissAllowingStateLoss()
            UIUtils.showToast("分享成功啦")
            shareResult?.invoke(SHARE_RESULT_SUCCESS)
        }

        override fun shareError(shareType: Int) {
            dismissAllowingStateLoss()
            UIUtils.showToast("分享失败啦")
            shareResult?.invoke(SHARE_RESULT_ERROR)
        }

        override fun shareCancel(shareType: Int) {
            dismissAllowingStateLoss()
            UIUtils.showToast("分享取消了")
            shareResult?.invoke(SHARE_RESULT_CANCEL)
        }
    }

    var shareResult: ((Int) -> Unit)? = null//分享操作结果回调 1分享成功  2分享取消  3分享失败
    /**
     * Invoked by customerShareCount just before the count request is sent.
     */
    var jsToFresh: (() -> Unit)? = null//分享时刷新回调

    /**
     * The views exist by this point, so the lazy findV lookups in setUiBeforeShow can resolve.
     */
    override fun initListener() {
        setUiBeforeShow()
    }

    override fun dismiss() {
        // Cancels any pending gallery save so its result callback does not run after the dialog is
        // gone.
        disposableList.forEach { if (!it.isDisposed) it.dispose() }
        try {
            super.dismiss()
        } catch (ignore: Exception) {
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        dismissCall?.invoke(this)
        super.onDismiss(dialog)
    }

    companion object {
        private const val MERGE_STATE_NONE = 0 //图片合成状态-未合成
        private const val MERGE_STATE_MERGING = 1 //图片合成状态-正在合成
        private const val MERGE_STATE_SUCCESS = 2 //图片合成状态-合成成功
        private const val MERGE_STATE_ERROR = 3 //图片合成状态-合成失败

        const val SHARE_RESULT_SUCCESS = 1
        const val SHARE_RESULT_CANCEL = 2
        const val SHARE_RESULT_ERROR = 3
    }

}
