/*
 * A Drawable that paints a background bitmap and centres a second bitmap on top of it, with the
 * background setting the intrinsic size. getBitmap renders the pair into a new ARGB_8888 bitmap
 * through toBitmap.
 */
package com.mitanor.qiye.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap

class MergeBgDrawable(private val mergeBg: Bitmap, private val value: Bitmap) : Drawable() {

    private val certificateMergeW = mergeBg.width
    private val certificateMergeH = mergeBg.height

    override fun draw(canvas: Canvas) {
        canvas.drawBitmap(mergeBg, 0F, 0F, null)

        val iconWidth = value.width
        val iconHeight = value.height

        // A 200x100 background with a 50x40 icon gives left 75 and top 30. An icon larger than the
        // background gets a negative offset.
        val left = (certificateMergeW - iconWidth) / 2.0f
        val top = (certificateMergeH - iconHeight) / 2.0f

        canvas.drawBitmap(value, left, top, null)
    }

    /**
     * Alpha and colour filters are ignored, and getOpacity always reports TRANSLUCENT.
     */
    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun getIntrinsicWidth(): Int {
        return certificateMergeW
    }

    override fun getIntrinsicHeight(): Int {
        return certificateMergeH
    }

    /**
     * draw uses fixed pixel coordinates from the origin and ignores bounds, so sizes other than
     * the defaults crop or pad the image rather than scale it.
     */
    fun getBitmap(width: Int = certificateMergeW, height: Int = certificateMergeH): Bitmap {
        return toBitmap(width, height, Bitmap.Config.ARGB_8888)
    }
}
