/*
 * Routes share requests for text, links and images either through the Umeng ShareAction API or,
 * for image shares of types 101 and 102, directly through the WeChat SDK. One lazily created
 * instance registers with EventBus in its constructor and keeps the latest IShareCallback in
 * shareCallBack, so only the most recent caller hears results. Umeng results arrive through the
 * UMShareListener methods, which map the platform back to a numeric type. WeChat direct-share
 * results arrive as ShareEvent posts handled by event(), which reports the type saved in
 * shareType. init() configures platform keys and the file provider authority before any share.
 */
package com.mitanor.share.classes

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils

import androidx.core.content.FileProvider

import com.mitanor.base.utils.BaseBitmapUtils
import com.mitanor.base.utils.FileUtils
import com.mitanor.share.IShare
import com.mitanor.share.IShareCallback
import com.mitanor.share.ShareProxy
import com.mitanor.share.event.ShareEvent
import com.mitanor.share.info.ShareLink
import com.mitanor.share.info.SharePic
import com.mitanor.share.info.ShareText
import com.mitanor.share.info.ShareVideo
import com.mitanor.shukebase.util.AppInfoUtil
import com.example.share.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

import kotlin.LazyThreadSafetyMode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UMShare private constructor() : IShare, UMShareListener {

    companion object {
        /**
         * Synchronized lazy creation builds exactly one instance, so the EventBus registration in
         * the constructor runs once per process.
         */
        val instance: UMShare by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            UMShare()
        }

        fun init() {
            val packageName = AppInfoUtil.getAppPackageName()
            PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET")
            // This authority "<package>.provider" matches the one toSharePic passes to
            // FileProvider; if the two differ, the content URI given to WeChat cannot be resolved.
            PlatformConfig.setWXFileProvider("$packageName.provider")
            PlatformConfig.setDing("YOUR_DINGTALK_APP_KEY")
        }
    }

    private var shareCallBack: IShareCallback? = null
    /**
     * Set only by toSharePic, and read by event(), so it holds the type of the last WeChat direct
     * image share.
     */
    private var shareType = 0

    init {
        EventBus.getDefault().register(this)
    }
    //回调统一处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(shareEvent: ShareEvent) {
        // A ShareEvent carries no error state, so a false result is reported as a cancel and never
        // as shareError.
        if (shareEvent.result) {
            shareCallBack?.shareSuccess(shareType)
        } else {
            shareCallBack?.shareCancel(shareType)
        }
    }
    /**
     * 友盟分享文本
     */
    override fun shareText(activity: Activity, shareText: ShareText, callback: IShareCallback) {
        shareCallBack = callback
        ShareAction(activity)
                .setPlatform(getMedia(shareText.type))
                .withText(shareText.shareContent)
                .setCallback(this).share()
    }

    /**
     * 友盟分享链接
     */
    override fun shareLink(activity: Activity, shareLink: ShareLink, callback: IShareCallback) {
        shareCallBack = callback
        // With no picture given, the app's small logo drawable becomes the link thumbnail.
        val image = if (TextUtils.isEmpty(shareLink.pic)) UMImage(activity, R.drawable.ic_logo_small) else UMImage(activity, shareLink.pic)
        val web = UMWeb(shareLink.url)
        web.title = shareLink.title //标题
        web.setDescription(shareLink.des)//描述
        web.setThumb(image)  //缩略图
        ShareAction(activity)
                .setPlatform(getMedia(shareLink.type))
                .withMedia(web)
                .setCallback(this).share()
    }

    override fun sharePic(activity: Activity, sharePic: SharePic, callback: IShareCallback) {
        // 101 微信会话，102 微信朋友圈，走微信SDK直接分享
        if (sharePic.type == 101 || sharePic.type == 102) {
            sharePicForWX(activity, sharePic, callback)
            return
        }
        // On the Umeng path a null or empty bitmap list starts no share and calls no callback
        // method, unlike the WeChat path, which reports shareError.
        shareCallBack = callback
        val bitmapList = sharePic.bitmapList
        if (bitmapList != null && !bitmapList.isEmpty()) {
            val bitmap = bitmapList[0]
            val umImage = UMImage(activity, bitmap)
            // The thumbnail is the top-left crop, at most 150x150, of the first image, not a
            // scaled copy.
            val thumb = UMImage(activity, Bitmap.createBitmap(bitmap, 0, 0, minOf(150, bitmap.width), minOf(150, bitmap.height)))
            umImage.setThumb(thumb)
            // imageType 1 has Umeng shrink the image by scaling; any other value compresses it by
            // quality instead.
            umImage.compressStyle = if (sharePic.imageType == 1) UMImage.CompressStyle.SCALE else UMImage.CompressStyle.QUALITY
            ShareAction(activity)
                    .setPlatform(getMedia(sharePic.type))
                    .withMedia(umImage)
                    .setCallback(this).share()
        }
    }

    /**
     * If bitmap.byteCount exceeds 18,432 bytes, the bitmap is PNG-encoded and decoded back with
     * inSampleSize 2, halving each side: a 200x200 ARGB_8888 bitmap of 160,000 bytes becomes
     * 100x100. The input is recycled in that case, so callers must use only the returned bitmap.
     */
    @Throws(IOException::class)
    private fun compressThumb(bitmap: Bitmap): Bitmap {
        //缩略图超过18KB时按一半采样压缩
        return if (bitmap.byteCount > 18 * 1024) {
            val options = BitmapFactory.Options()
            options.inSampleSize = 2
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            val tmp = out.toByteArray()
            val retBitmap = BitmapFactory.decodeByteArray(tmp, 0, tmp.size, options)
            out.close()
            bitmap.recycle()
            retBitmap
        } else {
            bitmap
        }
    }

    private fun sharePicForWX(activity: Activity, sharePic: SharePic, callback: IShareCallback) {
        shareCallBack = callback
        val bitmapList = sharePic.bitmapList
        if (bitmapList == null || bitmapList.isEmpty()) {
            callback.shareError(sharePic.type)
            return
        }
        // Only the first bitmap is shared; it is written as a PNG named by the current time in
        // milliseconds.
        val file = BaseBitmapUtils.saveFile(bitmapList[0], FileUtils.getFileStoreRoot(1, true).path, "${System.currentTimeMillis()}.png")
        toSharePic(activity, sharePic, file)
    }

    private fun toSharePic(activity: Activity, sharePic: SharePic, file: File) {
        // Stored before sending so event() can report this type when the WeChat result comes back.
        shareType = sharePic.type
        val imgObject = WXImageObject()
        //android 7以后采用此方式获取照片的路径
        imgObject.imagePath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 the file is exposed as a content URI under the authority configured
            // in init(), and read permission on it is granted to WeChat's package; older versions
            // pass the plain path.
            val pic = FileProvider.getUriForFile(activity, "${activity.packageName}.provider", file)
            //授予微信读取该文件的权限
            activity.grantUriPermission("com.tencent.mm", pic, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            pic.toString()
        } else {
            file.path
        }
        val msg = WXMediaMessage()
        msg.mediaObject = imgObject
        //缩略图缩放为120x120
        val bmp = BitmapFactory.decodeFile(file.path)
        // The fixed 120x120 size ignores aspect ratio, so a non-square image is stretched in the
        // thumbnail.
        val thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, false)
        msg.thumbData = BaseBitmapUtils.bitmap2Bytes(thumbBmp)
        // Both bitmaps are recycled only after their bytes have been copied into thumbData.
        bmp.recycle()
        thumbBmp.recycle()

        val req = SendMessageToWX.Req()
        req.transaction = "image" + System.currentTimeMillis()//transaction字段用于唯一标识一个请求
        req.message = msg
        //101 分享到会话，否则分享到朋友圈
        req.scene = if (sharePic.type == 101) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false).sendReq(req)
    }

    override fun shareVideo(activity: Activity, shareVideo: ShareVideo, callback: IShareCallback) {
        shareCallBack = callback
    }

    /**
     * Forwards only when ShareProxy.mShareAPI is set; if it is null the result is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        ShareProxy.mShareAPI?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Maps numeric types to Umeng platforms; an unknown type yields null, which is passed straight
     * to setPlatform.
     */
    private fun getMedia(type: Int): SHARE_MEDIA? {
        var media: SHARE_MEDIA? = null
        when (type) {
            100 -> media = SHARE_MEDIA.DINGTALK
            101 -> media = SHARE_MEDIA.WEIXIN
            102 -> media = SHARE_MEDIA.WEIXIN_CIRCLE
            103 -> media = SHARE_MEDIA.QQ
            104 -> media = SHARE_MEDIA.SINA
        }
        return media
    }

    /**
     * Inverse of getMedia, so listener callbacks report the same numbers callers passed in; any
     * other platform maps to 0.
     */
    private fun getThirdAppType(type: SHARE_MEDIA): Int {
        var thirdApp = 0
        when (type) {
            SHARE_MEDIA.DINGTALK -> thirdApp = 100
            SHARE_MEDIA.WEIXIN -> thirdApp = 101
            SHARE_MEDIA.WEIXIN_CIRCLE -> thirdApp = 102
            SHARE_MEDIA.QQ -> thirdApp = 103
            SHARE_MEDIA.SINA -> thirdApp = 104
            else -> {}
        }
        return thirdApp
    }

    /**
     * Umeng results take their type from the listener's platform rather than shareType, which only
     * tracks WeChat direct shares.
     */
    override fun onResult(platform: SHARE_MEDIA) {
        shareCallBack?.shareSuccess(getThirdAppType(platform))
    }

    override fun onError(platform: SHARE_MEDIA, t: Throwable) {
        shareCallBack?.shareError(getThirdAppType(platform))
    }

    override fun onCancel(platform: SHARE_MEDIA) {
        shareCallBack?.shareCancel(getThirdAppType(platform))
    }

    override fun onStart(shareMedia: SHARE_MEDIA) {

    }
}
