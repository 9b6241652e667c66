/*
 * Serializable image record with full and thumbnail urls; width and height default to 0.
 */
package com.mitanor.shukebase.bean

import java.io.Serializable

/**
 * 帖子里的一张图片；width/height 是原图像素尺寸，用来按比例摆放单图和识别长图
 */
class PhotoBean : Serializable {
    var photoUrl: String? = null
    var photoThumbUrl: String? = null
    var width: Int = 0
    var height: Int = 0
}
