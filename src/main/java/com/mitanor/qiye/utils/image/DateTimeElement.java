/*
 * Draws a date as three texts: the year rotated to run downward from (left, top), then the month
 * and day drawn from just below it through ImageUtils.drawText. generateElement must run first,
 * because it copies the three parts and builds the paints that mergeImage uses. When there are not
 * exactly three parts or three font sizes, it builds nothing and reports success only for an
 * optional element.
 */
package com.mitanor.qiye.utils.image;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.mitanor.base.utils.ImageUtils;

/**
 * 时间元素
 */

public class DateTimeElement implements IMergeImageElement {
    /**
     * Holds year, month and day in that order; exactly three entries are accepted.
     */
    private String[] dateTime;  //拆分后的日期
    private String yearText, monthText, dayText;  //格式化的年月日
    /**
     * Holds the text sizes for year, month and day, by the same index as dateTime.
     */
    private float[] fontSizes;  //字体大小
    public static final int COLOR_FONT = 0xFFFFFFFF;
    private int fontColor;  //字体颜色;
    private int left, top;
    private Paint yearPaint;
    private Paint monthPaint;
    private Paint dayPaint;
    private boolean isRequireElement;  //是否必备元素


    public DateTimeElement(String[] dateTime, float[] fontSizes, int fontColor, int left, int top, boolean isRequireElement) {
        this.dateTime = dateTime;
        this.fontSizes = fontSizes;
        this.fontColor = fontColor;
        this.left = left;
        this.top = top;
        this.isRequireElement = isRequireElement;
    }

    private void initPaint() {
        // An unset (zero, fully transparent) color falls back to white.
        fontColor = fontColor == 0 ? COLOR_FONT : fontColor;
        // The year uses the default typeface; the month and day are bold.
        yearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yearPaint.setColor(fontColor);
        monthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        monthPaint.setColor(fontColor);
        monthPaint.setTypeface(Typeface.DEFAULT_BOLD);
        dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayPaint.setColor(fontColor);
        dayPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public boolean generateElement() {
        if (dateTime == null || dateTime.length != 3) {
            return !isRequireElement;
        }
        if (fontSizes == null || fontSizes.length != 3) {
            return !isRequireElement;
        }
        try {
            yearText = dateTime[0];
            monthText = dateTime[1];
            dayText = dateTime[2];

            initPaint();
            yearPaint.setTextSize(fontSizes[0]);
            monthPaint.setTextSize(fontSizes[1]);
            dayPaint.setTextSize(fontSizes[2]);
            return true;
        } catch (Exception e) {
            return !isRequireElement;
        }
    }

    @Override
    public boolean mergeImage(Canvas canvas) {
        float[] point = {left, top};
        try {
            //1，画年（竖排）
            if (yearText != null && yearText.length() > 0) {
                canvas.save();
                // Once rotated, the year's text width becomes its vertical extent, so it is how
                // far the next text moves down.
                int yearHeight = ImageUtils.getTextWidth(yearText, yearPaint);
                int textHeight = ImageUtils.getTextHeight(yearPaint);
                canvas.translate(point[0], point[1]);
                // Shifting right by the text height before rotating 90 degrees clockwise brings
                // the rotated glyphs, which would fall at negative x, back into the column that
                // starts at left.
                canvas.translate(textHeight, 0);
                canvas.rotate(90, 0, 0);
                // Putting the baseline at the ascent's size makes the glyphs start at the column's
                // origin instead of crossing it.
                float y = Math.abs(yearPaint.getFontMetrics().ascent);
                canvas.drawText(yearText, 0, y, yearPaint);
                point[1] += yearHeight;
                canvas.restore();
            }
            //2、画月份日
            ImageUtils.drawText(monthText, monthPaint, canvas, point, 0);
            ImageUtils.drawText(dayText, dayPaint, canvas, point, 0);
            return true;
        } catch (Exception e) {
            return !isRequireElement;
        }
    }

    @Override
    public boolean isRequireElement() {
        return isRequireElement;
    }
}
