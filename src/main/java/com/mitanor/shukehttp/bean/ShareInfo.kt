/*
 * Holds the data for a share card: title, text and links, a background image URL, and where the
 * avatar, QR code and user name are placed.
 */
package com.mitanor.shukehttp.bean

import android.graphics.Bitmap

data class ShareInfo (
        var avatarHeight: String,
        var avatarPointX: String,
        var avatarPointY: String,
        var avatarWidth: String,
        var contentDescription: String,
        var image: String,
        var qrCodeHeight: Int = 0,
        var qrCodePointX: Int,
        var qrCodePointY: Int,
        var qrCodeUrl: String,
        var qrCodeWidth: Int = 0,
        var shareImageBgUrl: String,
        var title: String,
        var url: String,
        var userColorValue: String,
        var userFontSize: Int = 0,
        var userNamePointX: String,
        var userNamePointY: String
) {
        /**
         * Declared in the class body, so onlyImg, clickImgUrl and mergedImage are left out of
         * equals, hashCode, toString and copy.
         */
        var onlyImg:Boolean = false
        var clickImgUrl:String? = null
        var mergedImage:Bitmap? = null
}
