/*
 * Draws wrapped text. generateElement lays out text in a StaticLayout with the given width, size,
 * color, weight and alignment, and records its height; mergeImage draws that layout with its
 * top-left at (left, top). A failed layout counts as failure only for a required element, and
 * mergeImage then draws nothing.
 */
package com.mitanor.qiye.utils.image;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * 文字布局，使用Canvas绘制简短文字方便，绘制大段文字较难。
 */
public class TextElement implements IMergeImageElement {
    private final String TAG = "TextElement";
    private String text;
    private float textSize;
    private int textColor;
    private int left, top;
    private StaticLayout titleLayout;
    /**
     * 1 is normal, 2 is centre and 3 is opposite; any other value is treated as 1.
     */
    private int align;//对齐方式
    private boolean isRequireElement;  //是否必备元素
    /**
     * Layout height in pixels, set by generateElement, 0 before it, and read through getHeight.
     */
    private int height;
    private int width;
    private boolean isBoldFont;

    public TextElement(String text, float textSize, int textColor, int left, int top, int align, int width, boolean isRequireElement) {
        this.text = text;
        this.textSize = textSize;
        this.textColor = textColor;
        this.left = left;
        this.top = top;
        this.align = align;
        this.width = width;
        this.isRequireElement = isRequireElement;
    }

    public TextElement(String text, float textSize, int textColor, int left, int top, int align, int width, boolean isRequireElement, boolean isBoldFont) {
        this(text, textSize, textColor, left, top, align, width, isRequireElement);
        this.isBoldFont = isBoldFont;
    }

    @Override
    public boolean generateElement() {
        try {
            Paint paint = new Paint();
            TextPaint textPaint = new TextPaint(paint);
            textPaint.setTextSize(textSize);
            // Fake bold thickens the strokes of the current face rather than switching typeface.
            textPaint.setFakeBoldText(isBoldFont);
            textPaint.setAntiAlias(true);
            textPaint.setColor(textColor);
            Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
            if (align == 1) {
                alignment = Layout.Alignment.ALIGN_NORMAL;
            } else if (align == 2) {
                alignment = Layout.Alignment.ALIGN_CENTER;
            } else if (align == 3) {
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
            // A line spacing multiplier of 1 with extra 0 keeps the font's own spacing, and
            // includepad false adds no extra top or bottom padding to height. A negative width
            // makes this throw, which the catch below handles.
            titleLayout = new StaticLayout(text, textPaint, width, alignment, 1.0F, 0.0F, false);
            height = titleLayout.getHeight();
        } catch (Exception e) {

            return !isRequireElement;
        }
        return true;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean mergeImage(Canvas mCanvas) {
        if (mCanvas == null) {
            return false;
        }
        if (titleLayout == null) {
            return !isRequireElement;
        }
        try {
            mCanvas.save();
            // Translating moves the layout's origin to (left, top), and save and restore keep that
            // translation from affecting later elements drawn on the same canvas.
            mCanvas.translate(left, top);
            titleLayout.draw(mCanvas);
            mCanvas.restore();
        } catch (Exception e) {
            return !isRequireElement;
        }
        return true;
    }

    @Override
    public boolean isRequireElement() {
        return isRequireElement;
    }
}
