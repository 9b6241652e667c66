/*
 * Routes every share call to one channel and relays activity results to the shared UMShareAPI. The
 * proxy is a lazily created singleton wrapping UMShare.instance. The four share methods forward
 * their arguments unchanged, so callers go through getInstance and never hold the channel
 * directly. mShareAPI is assigned elsewhere before it can dispatch anything.
 */
package com.mitanor.share

import android.app.Activity
import android.content.Intent

import com.mitanor.share.classes.UMShare
import com.mitanor.share.info.ShareLink
import com.mitanor.share.info.SharePic
import com.mitanor.share.info.ShareText
import com.mitanor.share.info.ShareVideo
import com.umeng.socialize.UMShareAPI

/**
 * 分享模块入口：把分享请求交给当前渠道（友盟 UMShare），并持有共用的 UMShareAPI
 * （第三方登录、安装检查、取消授权都用它）。
 */
class ShareProxy private constructor(private val share: IShare) : IShare {

    companion object {
        /**
         * 共用的友盟 API，首次使用处按需用 UMShareAPI.get(activity) 创建
         */
        var mShareAPI: UMShareAPI? = null

        /**
         * Created on the first getInstance call; the SYNCHRONIZED mode yields a single proxy even
         * when several threads reach it first.
         */
        private val proxy: ShareProxy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ShareProxy(UMShare.instance)
        }

        fun getInstance(): ShareProxy = proxy
    }

    override fun shareText(activity: Activity, shareText: ShareText, callback: IShareCallback) {
        share.shareText(activity, shareText, callback)
    }

    override fun shareLink(activity: Activity, shareLink: ShareLink, callback: IShareCallback) {
        share.shareLink(activity, shareLink, callback)
    }

    override fun sharePic(activity: Activity, sharePic: SharePic, callback: IShareCallback) {
        share.sharePic(activity, sharePic, callback)
    }

    override fun shareVideo(activity: Activity, shareVideo: ShareVideo, callback: IShareCallback) {
        share.shareVideo(activity, shareVideo, callback)
    }

    /**
     * 友盟的分享 / 授权结果经 UMShareAPI 分发；还没有创建过 API 时没有待处理的结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mShareAPI?.onActivityResult(requestCode, resultCode, data)
    }
}
