/*
 * Renders a completion certificate once, at construction, into a fixed 720 by 1000 pixel bitmap,
 * and then acts as a plain drawable showing that bitmap. render draws in a set order on one
 * canvas: a double COLOR_GOLD frame, the number, the heading, and the name with its underline. It
 * then draws a wrapped body block, the speaker and date at the lower right, and a QR code at the
 * lower left. All positions are fixed pixel coordinates in the bitmap and do not depend on
 * density; only the intrinsic size does. Fields missing from the data are skipped or drawn as
 * empty text.
 */
package com.mitanor.qiye.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import com.mitanor.qiye.utils.ZxingUtils
import com.mitanor.shukehttp.bean.CertificateData

/**
 * A course completion certificate drawn from its data: title, number, the learner's name, the
 * award text (prefix, course title, suffix, message, award words), the speaker, the date and a QR code of
 * qrCodeURL. The picture is rendered once into [bitmap] (which is also what gets shared); the
 * drawable paints that bitmap scaled into its bounds.
 */
class CertificateDrawable(context: Context, private val data: CertificateData) : Drawable() {

    /**
     * Public so the same pixels can be shared as an image. It is filled once in init and never
     * redrawn.
     */
    val bitmap: Bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)

    /**
     * Used both for the QR code in render and for draw. setAlpha and setColorFilter change it,
     * which affects only later draw calls, since render has already run.
     */
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val density = context.resources.displayMetrics.density

    /**
     * The init block runs after the property initialisers above it, so bitmap and bitmapPaint
     * exist when render starts.
     */
    init {
        render(Canvas(bitmap))
    }

    private fun render(canvas: Canvas) {
        canvas.drawColor(COLOR_BG)
        val border = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = COLOR_GOLD
            strokeWidth = 6f
        }
        // The outer frame is inset 24 px and is 6 px wide. The inner one reuses the paint at 2 px
        // and is inset 40 px.
        canvas.drawRect(RectF(24f, 24f, WIDTH - 24f, HEIGHT - 24f), border)
        border.strokeWidth = 2f
        canvas.drawRect(RectF(40f, 40f, WIDTH - 40f, HEIGHT - 40f), border)

        val center = WIDTH / 2f
        val text = TextPaint(Paint.ANTI_ALIAS_FLAG)

        // 证书编号
        if (!TextUtils.isEmpty(data.certificateNo)) {
            text.textSize = 18f
            text.color = COLOR_LIGHT
            text.textAlign = Paint.Align.RIGHT
            // Right aligned, so the number ends 64 px from the right edge whatever its length.
            canvas.drawText("证书编号：${data.certificateNo}", WIDTH - 64f, 84f, text)
        }

        // 标题
        text.textAlign = Paint.Align.CENTER
        text.typeface = Typeface.DEFAULT_BOLD
        text.textSize = 64f
        text.color = COLOR_GOLD
        canvas.drawText("结业证书", center, 200f, text)

        // 学员姓名
        text.textSize = 44f
        text.color = COLOR_TEXT
        val name = data.customerName ?: ""
        canvas.drawText(name, center, 320f, text)
        // The underline is at least 200 px plus 20 px on each side. An empty or short name still
        // gets a 240 px line, and a name 300 px wide gets a 340 px line.
        val nameWidth = maxOf(text.measureText(name), 200f)
        val line = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = COLOR_GOLD; strokeWidth = 2f }
        canvas.drawLine(center - nameWidth / 2 - 20, 336f, center + nameWidth / 2 + 20, 336f, line)

        // 正文：前缀《课程》后缀 + 颁奖词
        text.typeface = Typeface.DEFAULT
        text.textSize = 28f
        text.textAlign = Paint.Align.LEFT
        val body = StringBuilder()
        // The prefix, the title in book brackets and the suffix run together. The message and the
        // award words each start a new line only when text precedes them, so the block never
        // begins with a blank line.
        data.prefixLabel?.let { body.append(it) }
        data.packTitle?.takeIf { it.isNotEmpty() }?.let { body.append("《").append(it).append("》") }
        data.suffixLabel?.let { body.append(it) }
        data.certificateMessage?.takeIf { it.isNotEmpty() }?.let {
            if (body.isNotEmpty()) body.append("\n")
            body.append(it)
        }
        data.awardWords?.takeIf { it.isNotEmpty() }?.let {
            if (body.isNotEmpty()) body.append("\n")
            body.append(it)
        }
        // 720 minus 96 px margins on both sides gives a 528 px wide block, which the translate
        // below places at x 96, y 400.
        val textWidth = WIDTH - 2 * 96
        // Capped at eight lines; longer text ends with an ellipsis instead of running into the
        // speaker and date lines.
        val layout = StaticLayout.Builder.obtain(body, 0, body.length, text, textWidth)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(12f, 1f)
            .setMaxLines(8)
            .setEllipsize(TextUtils.TruncateAt.END)
            .build()
        // save and restore undo the translate, so the later text and QR code use plain bitmap
        // coordinates again.
        canvas.save()
        canvas.translate(96f, 400f)
        layout.draw(canvas)
        canvas.restore()

        // 主讲人、日期
        text.textSize = 24f
        text.color = COLOR_LIGHT
        text.textAlign = Paint.Align.RIGHT
        if (!TextUtils.isEmpty(data.packSpeaker)) {
            canvas.drawText("主讲人：${data.packSpeaker}", WIDTH - 96f, HEIGHT - 200f, text)
        }
        // The readable label is preferred, then the raw timestamp; with neither, an empty string
        // is drawn.
        canvas.drawText(data.createAtLabel ?: data.createdAt ?: "", WIDTH - 96f, HEIGHT - 150f, text)

        // 二维码
        data.qrCodeURL?.takeIf { it.isNotEmpty() }?.let { url ->
            val size = 160
            val qr = try {
                // A failed QR build is caught, and the certificate is then drawn without a code.
                ZxingUtils.createQRImage(url, size, size)
            } catch (e: Exception) {
                null
            }
            qr?.let {
                // With size 160 the code fills left 96, top 744, right 256, bottom 904, which is
                // 96 px in from the left and bottom edges.
                canvas.drawBitmap(it, null, Rect(96, HEIGHT - 96 - size, 96 + size, HEIGHT - 96), bitmapPaint)
            }
        }
    }

    override fun draw(canvas: Canvas) {
        // The bitmap is stretched to whatever bounds the drawable has, so it keeps its shape only
        // if the bounds keep the 720 to 1000 ratio.
        canvas.drawBitmap(bitmap, null, bounds, bitmapPaint)
    }

    override fun setAlpha(alpha: Int) {
        bitmapPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        bitmapPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Reported opaque because render first fills the whole bitmap with COLOR_BG.
     */
    override fun getOpacity(): Int = PixelFormat.OPAQUE

    /** A third of the pixel size in dp, so it fits a list cell; views scale it to their bounds anyway. */
    override fun getIntrinsicWidth(): Int = (WIDTH * density / 3).toInt()

    /**
     * Follows the same rule as the width: 1000 px at density 3, and 666 px at density 2 after
     * toInt.
     */
    override fun getIntrinsicHeight(): Int = (HEIGHT * density / 3).toInt()

    companion object {
        private const val WIDTH = 720
        private const val HEIGHT = 1000
        private val COLOR_BG = Color.parseColor("#FFF9EC")
        private val COLOR_GOLD = Color.parseColor("#C49A4C")
        private val COLOR_TEXT = Color.parseColor("#333333")
        private val COLOR_LIGHT = Color.parseColor("#888888")
    }
}
