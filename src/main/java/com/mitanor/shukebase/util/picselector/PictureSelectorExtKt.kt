/*
 * Opens the PictureSelector image picker from a Fragment or an Activity with one shared
 * configuration. It converts the LocalMedia results into FCLocalMedia items for the app's own
 * lists, adding a final picType 2 entry when fewer than nine were picked. The two pictureSelector
 * functions differ only in receiver, parameter names and whether selectList may hold nulls, so a
 * change to one usually needs the same change in the other. createParamsBodyPart turns a string
 * into an okhttp RequestBody.
 */
@file:JvmName("PictureSelectorExtKt")

package com.mitanor.shukebase.util.picselector

import android.app.Activity
import android.content.pm.ActivityInfo

import androidx.fragment.app.Fragment

import com.mitanor.shukebase.bean.FCLocalMedia
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorUIStyle

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 图片选择器
 * @param mode 模式
 * @param maxSelect 最大选择数
 * @param isCrop 是否裁剪
 * @param cropW 裁剪宽度
 * @param cropH 裁剪高度
 * @param selectList 选中的数据
 * @param listener 回调
 */
fun Fragment.pictureSelector(mode: Int = 0, maxSelect: Int = 1, isCrop: Boolean = false, cropW: Int = 0, cropH: Int = 0, selectList: List<LocalMedia>? = ArrayList(), listener: OnResultCallbackListener<LocalMedia>) {
    // mode 1 opens the camera directly. Any other mode opens the gallery in WeChat style, and mode
    // 2 also hides the camera button through isCamera(mode != 2). maxSelect 1 selects SINGLE mode
    // and anything larger selects MULTIPLE, so mode 0 with maxSelect 3 gives a gallery with a
    // camera button and multi-select. minSelectNum stays 1 in every case.
    PictureSelector.create(this@pictureSelector)
        .let { selector ->
            if (mode == 1/*拍照*/) selector.openCamera(PictureMimeType.ofImage()) else selector.openGallery(PictureMimeType.ofImage()).isWeChatStyle(true)
        }
        .imageEngine(GlideEngine.createGlideEngine())
        .setPictureUIStyle(PictureSelectorUIStyle.ofDefaultStyle())
        .maxSelectNum(maxSelect)
        .minSelectNum(1)
        .imageSpanCount(4)
        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) //  相册竖屏显示
        .isOriginalImageControl(false)
        .isSingleDirectReturn(false) //  true 单选 且 返回模式
        .isPreviewImage(true) //  点击预览试试
        .selectionMode(if (maxSelect == 1) PictureConfig.SINGLE else PictureConfig.MULTIPLE) //  多选 or 单选
        .isCamera(mode != 2) //  是否显示拍照按钮
        .isZoomAnim(true) //  动画效果
        .isWebp(false)
        .isEnableCrop(isCrop) //  是否裁剪
        .isCompress(true) //  是否压缩
        .compressQuality(80) //  图片质量0~100
        .withAspectRatio(cropW, cropH) //  裁剪宽高比
        .hideBottomControls(false) //  显示底部工具条
        .isGif(false) //  不显示gif
        .freeStyleCropEnabled(true) //  裁剪框是否可拖拽
        .circleDimmedLayer(false) //  圆形
        .selectionData(selectList) //  已选中的数据
        .isDragFrame(true) //  裁剪框是否可以拖拽
        .isPreviewEggs(false) //  预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
        .cutOutQuality(80) //  裁剪输出质量 默认100
        .minimumCompressSize(500) //  小于500kb的图片不压缩
        .rotateEnabled(true) //  裁剪是否可旋转图片
        .scaleEnabled(true) //  裁剪是否可放大缩小图片
        .showCropFrame(true) //  是否显示裁剪矩形边框 圆形裁剪时建议设为false
        .showCropGrid(true) //  是否显示裁剪矩形网格 圆形裁剪时建议设为false
        .forResult(listener)
}

/**
 * 图片选择器
 * @param mode 模式
 * @param maxSelect 最大选择数
 * @param crop 是否裁剪
 * @param cropW 裁剪宽度
 * @param cropH 裁剪高度
 * @param selectList 选中的数据
 * @param onResultCallbackListener 回调
 */
fun Activity.pictureSelector(mode: Int = 0, maxSelect: Int = 1, crop: Boolean = false, cropW: Int = 0, cropH: Int = 0, selectList: List<LocalMedia?>? = ArrayList(), onResultCallbackListener: OnResultCallbackListener<LocalMedia>) {
    // Same chain as the Fragment version. withAspectRatio gets cropW and cropH as given, so the
    // defaults pass 0 and 0 even when crop is true.
    PictureSelector.create(this@pictureSelector)
        .let { selector ->
            if (mode == 1/*拍照*/) selector.openCamera(PictureMimeType.ofImage()) else selector.openGallery(PictureMimeType.ofImage()).isWeChatStyle(true)
        }
        .imageEngine(GlideEngine.createGlideEngine())
        .setPictureUIStyle(PictureSelectorUIStyle.ofDefaultStyle())
        .maxSelectNum(maxSelect)
        .minSelectNum(1)
        .imageSpanCount(4)
        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        .isOriginalImageControl(false)
        .isSingleDirectReturn(false)
        .isPreviewImage(true)
        .selectionMode(if (maxSelect == 1) PictureConfig.SINGLE else PictureConfig.MULTIPLE)
        .isWebp(false)
        .isCamera(mode != 2)
        .isZoomAnim(true)
        .isEnableCrop(crop)
        .isCompress(true)
        .compressQuality(80)
        .withAspectRatio(cropW, cropH)
        .hideBottomControls(false)
        .isGif(false)
        .freeStyleCropEnabled(true)
        .circleDimmedLayer(false)
        .selectionData(selectList)
        .isDragFrame(true)
        .isPreviewEggs(false)
        .cutOutQuality(80) //  裁剪输出质量 默认100
        .minimumCompressSize(500) //  小于500kb的图片不压缩
        .rotateEnabled(true) //  裁剪是否可旋转图片
        .scaleEnabled(true) //  裁剪是否可放大缩小图片
        .showCropFrame(true) //  是否显示裁剪矩形边框 圆形裁剪时建议设为false
        .showCropGrid(true) //  是否显示裁剪矩形网格 圆形裁剪时建议设为false
        .forResult(onResultCallbackListener)
}

/**
 * 把picture自己的LocalMedia转换为自己的FCLocalMedia
 */
fun transLocalMedia(list: MutableList<LocalMedia>): MutableList<FCLocalMedia> {
    // Copies the listed LocalMedia fields into a new FCLocalMedia for each item and marks each one
    // picType 1. The input list is left unchanged.
    val temps: MutableList<FCLocalMedia> = ArrayList()
    for (temp in list) {
        val fcLocal = FCLocalMedia().apply {
            path = temp.path
            compressPath = temp.compressPath
            cutPath = temp.cutPath
            duration = temp.duration
            isChecked = temp.isChecked
            isCut = temp.isCut
            position = temp.position
            num = temp.num
            mimeType = temp.mimeType
            isCompressed = temp.isCompressed
            width = temp.width
            height = temp.height
            picType = 1
        }
        temps.add(fcLocal)
    }
    // 不足9项时追加一个 picType 为 2 的占位项
    if (temps.size < 9) {
        // With 3 picked images the result has 4 entries, the last a bare FCLocalMedia. With 9 or
        // more, no entry is added.
        temps.add(FCLocalMedia().apply { picType = 2 })
    }
    return temps
}

/**
 * Extension form of [transLocalMedia], for `result.transLocalMedia()`.
 */
@JvmName("transLocalMediaExt")
fun MutableList<LocalMedia>.transLocalMedia(): MutableList<FCLocalMedia> = transLocalMedia(this)

/**
 * Wraps value as a UTF-8 text/plain body so a plain string field can be sent in a request.
 */
fun createParamsBodyPart(value: String): RequestBody {
    return value.toRequestBody("text/plain".toMediaTypeOrNull())
}
