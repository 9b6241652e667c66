/*
 * Holds the share details for an ad as nullable fields that all start null. These are a link, an
 * icon, a title, a description, a background image, a QR code icon and a QRCodeRect.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class ADShareInfo : Serializable {
    var shareUrl: String? = null
    var shareIcon: String? = null
    var shareTitle: String? = null
    var shareDescription: String? = null
    var qrCodeRect: QRCodeRect? = null

    /**
     * 背景图
     */
    var shareBGUrl: String? = null

    /**
     * 二维码icon
     */
    var qrcodeIconUrl: String? = null
}
