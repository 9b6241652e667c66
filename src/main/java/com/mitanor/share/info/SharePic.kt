/*
 * Mutable picture-share settings: bitmapList starts null and imageType defaults to
 * IMAGE_TYPE_SCALE.
 */
package com.mitanor.share.info

import android.graphics.Bitmap

class SharePic {
    var bitmapList: List<Bitmap>? = null
    var type = 0
    var imageType = IMAGE_TYPE_SCALE

    companion object {
        const val IMAGE_TYPE_SCALE = 1
        const val IMAGE_TYPE_QUALITY = 2
    }
}
