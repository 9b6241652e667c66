/*
 * Nullable fields for a merged share image: icon, title, description, link, background URL, QR
 * code URL and a QRCodeRect. All of them start null.
 */
package com.mitanor.qiye.ui.popupwinwows.bean

import com.mitanor.shukehttp.bean.QRCodeRect

class MergeData {
    var shareIcon: String? = null

    var shareTitle: String? = null

    var shareDescription: String? = null

    var shareUrl: String? = null

    // 分享背景图
    var shareBGUrl: String? = null

    var qrUrl: String? = null

    var qrCodeRect: QRCodeRect? = null
}
