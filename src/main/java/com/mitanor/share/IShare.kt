/*
 * Contract for a share channel. Each of the four content kinds takes the host activity and a
 * callback that later receives success, error or cancel for the share target. Hosts must forward
 * onActivityResult so that results from other apps can arrive.
 */
package com.mitanor.share

import android.app.Activity
import android.content.Intent

import com.mitanor.share.info.ShareLink
import com.mitanor.share.info.SharePic
import com.mitanor.share.info.ShareText
import com.mitanor.share.info.ShareVideo

/**
 * 一个分享渠道（如友盟）：分享文字、链接、图片、视频，结果通过 IShareCallback 回调，
 * type 为分享目标（100 钉钉、101 微信好友、102 朋友圈、103 QQ、104 微博）。
 */
interface IShare {
    fun shareText(activity: Activity, shareText: ShareText, callback: IShareCallback)

    fun shareLink(activity: Activity, shareLink: ShareLink, callback: IShareCallback)

    fun sharePic(activity: Activity, sharePic: SharePic, callback: IShareCallback)

    fun shareVideo(activity: Activity, shareVideo: ShareVideo, callback: IShareCallback)

    /**
     * 由宿主 Activity 转发，第三方应用授权 / 分享返回后才能拿到结果
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
