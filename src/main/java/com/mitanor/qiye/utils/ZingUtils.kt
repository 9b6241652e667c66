/*
 * Renders a string as a ZXing QR code bitmap and can draw a logo in its centre. createQRBitmap
 * encodes with high error correction and a margin of 1, and updateBit crops the result to the area
 * of set modules. It then paints each module black or white and scales the bitmap back to the
 * requested size. A Bitmap logo is tried before a resource id, and addLogo draws either one over
 * the code at a third of its width.
 */
package com.mitanor.qiye.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.text.TextUtils
import com.mitanor.base.BaseApplication
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.Hashtable

object ZingUtils {

    fun createQRBitmap(data: String?, width: Int, height: Int, centerLogo: Bitmap? = null, centerLogoResId: Int = 0): Bitmap? {
        // Null or empty data returns null before any encoding is attempted.
        if (TextUtils.isEmpty(data)) {
            return null
        }
        val hints = Hashtable<EncodeHintType, Any>()
        hints[EncodeHintType.CHARACTER_SET] = "utf-8"
        hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
        hints[EncodeHintType.MARGIN] = 1
        val qrCodeWriter = QRCodeWriter()
        var bitMatrix = qrCodeWriter.encode(data, BarcodeFormat.QR_CODE, width, height, hints)
        bitMatrix = updateBit(bitMatrix)
        val matrixWidth = bitMatrix.width
        val matrixHeight = bitMatrix.height
        val colorBytes = IntArray(matrixWidth * matrixHeight)
        for (y in 0 until matrixHeight) {
            for (x in 0 until matrixWidth) {
                //设置二维码为黑色
                if (bitMatrix.get(x, y)) {
                    colorBytes[y * matrixWidth + x] = -0x1000000
                } else {
                    //设置背景为白色
                    colorBytes[y * matrixWidth + x] = -0x1
                }
            }
        }
        // RGB_565 is enough here because the pixels are only opaque black or white.
        var bitMap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.RGB_565)
        bitMap.setPixels(colorBytes, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight)

        // If addLogo returns null for this logo, execution falls through to the resource-id path
        // and then to plain scaling.
        if (centerLogo != null) {
            val tmp = addLogo(bitMap, centerLogo)
            if (tmp != null) {
                // The scale back is needed because cropping leaves the matrix smaller than
                // requested. For example, a 280×280 crop is stretched back to 300×300.
                return Bitmap.createScaledBitmap(tmp, width, height, true)
            }
        }
        // Any exception while decoding or drawing the resource logo is ignored.
        if (centerLogoResId > 0) {
            try {
                val centerLogo1 = BitmapFactory.decodeResource(BaseApplication.getApp().resources, centerLogoResId)
                bitMap = addLogo(bitMap, centerLogo1)
            } catch (e: Exception) {
            }
        }
        return Bitmap.createScaledBitmap(bitMap, width, height, true)
    }


    /**
     * 在原图上添加Logo图片
     */
    private fun addLogo(src: Bitmap, logo: Bitmap): Bitmap? {
        val srcWidth = src.width
        val srcHeight = src.height
        val logoWidth = logo.width
        val logoHeight = logo.height
        // An empty source gives null, and an empty logo returns the source unchanged.
        if (srcWidth == 0 || srcHeight == 0) return null
        if (logoWidth == 0 || logoHeight == 0) return src
        //logo大小为二维码整体大小的1/3
        val scaleFactor = srcWidth * 1.0f / 3 / logoWidth
        val bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888)
        try {
            val canvas = Canvas(bitmap)
            canvas.drawBitmap(src, 0f, 0f, null)
            // Scaling about the centre keeps the logo, which is drawn centred at its own size,
            // centred after scaling: the 125..175 span from the example becomes 100..200.
            canvas.scale(scaleFactor, scaleFactor, (srcWidth / 2).toFloat(), (srcHeight / 2).toFloat())
            canvas.drawBitmap(
                    logo,
                    ((srcWidth - logoWidth) / 2).toFloat(),
                    ((srcHeight - logoHeight) / 2).toFloat(),
                    null
            )
            canvas.save()
            canvas.restore()
        } catch (e: Exception) {
            e.stackTrace
            return null
        }
        return bitmap
    }

    /**
     * Copies the modules starting at the top-left corner of enclosingRectangle into a new zeroed
     * matrix. The new matrix is sized from the rectangle's width and height, each plus one, so
     * most of the encoder's quiet zone is dropped.
     */
    private fun updateBit(matrix: BitMatrix): BitMatrix {
        val tmpArray: IntArray = matrix.enclosingRectangle
        val leftX: Int = tmpArray[0]
        val leftY: Int = tmpArray[1]
        val width: Int = tmpArray[2] + 1
        val height: Int = tmpArray[3] + 1
        val tmpMatrx = BitMatrix(width, height)
        tmpMatrx.clear()
        for (x in 0 until width) {
            for (y in 0 until height) {
                if (matrix.get(leftX + x, leftY + y)) {
                    // Kotlin's indexed assignment calls BitMatrix.set(x, y), which sets that
                    // single bit.
                    tmpMatrx[x] = y
                }
            }
        }
        return tmpMatrx
    }

}
