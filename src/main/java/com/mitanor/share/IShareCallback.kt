/*
 * Implementations learn the outcome of a share through one of these three methods.
 */
package com.mitanor.share

/**
 * 分享结果回调，type 为分享目标（100 钉钉、101 微信好友、102 朋友圈、103 QQ、104 微博）
 */
interface IShareCallback {
    fun shareSuccess(type: Int)

    fun shareError(type: Int)

    fun shareCancel(type: Int)
}
