/*
 * Custom view that draws one bar of a chart from values passed in through setColumn, which cleans
 * them and calls invalidate. onDraw splits the height into three stacked bands. The date gets a
 * text line at the bottom and the value gets a text line plus gap at the top. Between them the bar
 * grows upward from above the date band. The value label follows the bar top, so it sits just
 * above the bar at any height.
 */
package com.mitanor.qiye.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mitanor.base.utils.DensityUtil;

/**
 * One column of the learning-record bar charts: the value on top, a rounded bar whose height is
 * percent (0..1) of the space left, and the date label at the bottom.
 */
public class ColumnView extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();

    private String date = "";
    private String value = "";
    private float percent;
    /**
     * Bar colour used until setColumn is called.
     */
    private int color = Color.parseColor("#E5E5E5");

    /**
     * Pixel sizes taken once in the constructor from DensityUtil.dip2px.
     */
    private final int barWidth;
    private final int textGap;

    public ColumnView(Context context) {
        this(context, null);
    }

    public ColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barWidth = DensityUtil.dip2px(16);
        textGap = DensityUtil.dip2px(4);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtil.dip2px(11));
        textPaint.setColor(Color.parseColor("#999999"));
    }

    /**
     * @param date    label under the bar
     * @param value   number shown above the bar
     * @param percent bar height as part of the chart height, clamped to 0..1
     * @param color   bar colour (also used for the value text)
     */
    public void setColumn(String date, int value, float percent, int color) {
        this.date = date == null ? "" : date;
        this.value = String.valueOf(value);
        // Math.max and Math.min return NaN for a NaN argument, so NaN is turned into 0 first.
        // Otherwise 1.4 becomes 1 and -0.2 becomes 0.
        this.percent = Float.isNaN(percent) ? 0f : Math.max(0f, Math.min(1f, percent));
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Full line height of the labels, reserved both for the bottom date band and the top value
        // band.
        float textHeight = fm.descent - fm.ascent;

        float bottomTextBaseline = getHeight() - getPaddingBottom() - fm.descent;
        float barBottom = getHeight() - getPaddingBottom() - textHeight - textGap;
        // Take a height of 200, no padding, text height 15 and gap 4. That gives barBottom 181 and
        // maxBarHeight 162, and percent 0.5 then puts the bar top at 100.
        float maxBarHeight = barBottom - getPaddingTop() - textHeight - textGap;
        // Clamped at 0 because a view too short for both text bands would give a negative height.
        float barHeight = Math.max(0f, maxBarHeight * percent);
        float barTop = barBottom - barHeight;

        // bar
        barPaint.setColor(color);
        float radius = barWidth / 2f;
        barRect.set(centerX - radius, barTop, centerX + radius, barBottom);
        if (barHeight > 0) {
            // The corner radius is capped at half the bar height, so a bar shorter than its width
            // still has rounded ends within its own height.
            canvas.drawRoundRect(barRect, Math.min(radius, barHeight / 2f), Math.min(radius, barHeight / 2f), barPaint);
        }

        // value above the bar, in the bar colour
        int labelColor = textPaint.getColor();
        // The label colour is saved and put back, so the date drawn next still uses it.
        textPaint.setColor(color);
        // With zero height the bar is skipped, but the value is still drawn just above barBottom.
        canvas.drawText(value, centerX, barTop - textGap - fm.descent, textPaint);
        textPaint.setColor(labelColor);

        // date below the bar
        canvas.drawText(date, centerX, bottomTextBaseline, textPaint);
    }
}
