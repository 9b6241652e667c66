/*
 * Builds ImageOptions for three common sizes, passing the size's default mipmap as both
 * placeholder and error image; only the 102x130 variant takes a radius, which defaults to 0.
 */
package com.mitanor.shukeui.utils

import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.shukeui.R

/**
 * 常用图片尺寸的加载配置：占位图与出错图都用对应尺寸的默认图。
 * 每次返回新对象，调用方可再改 radius 等字段。
 */

/**
 * 102x130 封面（书、课程），radius 为圆角（px）
 */
fun getImageOption_102_130(radius: Int = 0): ImageOptions =
    ImageOptions(R.mipmap.brivario_ui_img_default_102_130, R.mipmap.brivario_ui_img_default_102_130).apply {
        this.radius = radius
    }

/**
 * 132x132 图标
 */
fun getImageOption_132_132(): ImageOptions =
    ImageOptions(R.mipmap.brivario_ui_img_default_132_132, R.mipmap.brivario_ui_img_default_132_132)

/**
 * 339x153 横幅、课堂封面
 */
fun getImageOption_339_153(): ImageOptions =
    ImageOptions(R.mipmap.brivario_ui_img_default_339_153, R.mipmap.brivario_ui_img_default_339_153)
