/*
 * Mutable holder for one share request: image, bitmap and video lists, merge background and data,
 * share info, link text, and flags, plus the integer codes used to choose share modes and enabled
 * targets. Only needMerge is fixed at construction. Every other field starts empty, null, false or
 * at a default code until the caller fills it in.
 */
package com.mitanor.qiye.ui.popupwinwows.bean

import android.graphics.Bitmap
import com.mitanor.shukehttp.bean.ShareInfo

class BeanShare(val needMerge: Boolean = true) {

    var imgList: MutableList<String> = ArrayList()

    var bitmapList: MutableList<Bitmap> = ArrayList()

    var videoList: MutableList<String> = ArrayList()
    var shareStaticsData: ShareStaticsData? = null
    var mergeBg: Bitmap? = null
    var mergeBgAsset: String? = null
    var mergeData: MergeData? = null
    var shareInfo: ShareInfo? = null
    var previewEnable: Boolean = false
    var des: String? = null
    var title: String? = null
    var linkUrl: String? = null
    var linkIcon: String? = null


    /**
     * 关闭按钮
     */
    var closeIcon: Boolean = false

    /**
     * Codes in different groups reuse the same values, so compare a code only within its own
     * group. For example, TO_SHARE_DD_FOR_IMG and TO_SHARE_WX_FOR_IMG are both 1.
     */
    companion object {

        const val TO_SHARE_DD_FOR_IMG = 1

        //仅分享连接
        const val TO_SHARE_DD_FOR_LINK = 2


        const val TO_SHARE_WX_FOR_IMG = 1

        //强制分享图片
        const val TO_SHARE_WX_FOR_IMG_FORCE = 2

        const val TO_SHARE_WX_FOR_LINK = 3

        const val TO_SHARE_WX_FOR_TEXT = 4
        const val TO_SHARE_WX_CIRCLE_FOR_IMG = 5

        const val TO_SHARE_WX_CIRCLE_FOR_IMG_FORCE = 6

        const val TO_SHARE_WX_CIRCLE_FOR_LINK = 7

        const val TO_SHARE_WX_CIRCLE_FOR_TEXT = 8


        const val SHARE_ENABLE_WX = 1
        const val SHARE_ENABLE_WX_CIRCLE = 2
        const val SHARE_ENABLE_DING = 3
        const val SHARE_ENABLE_ENTERPRISE_WX = 4
        const val SHARE_ENABLE_SAVE = 5
    }

    /**
     * Has a fixed length of two, and both slots stay null until assigned.
     */
    val toShareWxType = arrayOfNulls<Int>(2)

    var toShareDDType = TO_SHARE_DD_FOR_LINK


    /**
     * Starts empty, so it contains no code until one is added.
     */
    val toShareEnable: MutableList<Int> = ArrayList()


}
