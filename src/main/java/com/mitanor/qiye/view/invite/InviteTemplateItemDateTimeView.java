/*
 * Draws a date in white text as a vertical year label followed by month and day lines. setDateTime
 * stores the strings and schedules a redraw, and onMeasure sizes the view from the strings and
 * current paints. notifyUpdate rescales the three font sizes by a container width relative to 300.
 * The paints are built once in the constructors, and rescaling replaces only their text sizes.
 */
package com.mitanor.qiye.view.invite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitanor.base.utils.DensityUtil;
import com.mitanor.base.utils.ImageUtils;

// 时间裁切View
public class InviteTemplateItemDateTimeView extends View {
    // 默认相对300px的上边距和左边距
    public static final int TOP_DEFAULT_SIZE = 25;
    public static final int LEFT_DEFAULT_SIZE = 27;

    // 参考宽度
    public static final int REFERENCE_WIDTH = 300;
    /**
     * Opaque white in ARGB form, shared by all three paints.
     */
    private static final int COLOR_FONT = 0xFFFFFFFF;
    public static final int YEAR_FONT_SIZE = 9;
    public static final int MONTH_FONT_SIZE = 24;
    public static final int DAY_FONT_SIZE = 24;


    private float yearFontSize = 0f;
    private float monthFontSize = 0f;
    private float dayFontSize = 0f;

    private Paint yearPaint;
    private Paint monthPaint;
    private Paint dayPaint;


    private String yearText;
    private String monthText;
    private String dayText;

    public InviteTemplateItemDateTimeView(@NonNull Context context) {
        super(context);
        init(context,null);
    }

    public InviteTemplateItemDateTimeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public InviteTemplateItemDateTimeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public InviteTemplateItemDateTimeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        initPaint(context);
    }

    private void initPaint(Context context) {
        if (context == null) return;
        yearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yearPaint.setColor(COLOR_FONT);
        monthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        monthPaint.setColor(COLOR_FONT);
        monthPaint.setTypeface(Typeface.DEFAULT_BOLD);
        dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayPaint.setColor(COLOR_FONT);
        dayPaint.setTypeface(Typeface.DEFAULT_BOLD);

        // Defaults are converted from dp to pixels; setScaleShow later replaces them with
        // unconverted products of the same constants and the scale factor.
        yearFontSize = DensityUtil.dip2px(YEAR_FONT_SIZE);
        monthFontSize = DensityUtil.dip2px(MONTH_FONT_SIZE);
        dayFontSize = DensityUtil.dip2px(DAY_FONT_SIZE);

        updateFontSize();
    }

    private void updateFontSize() {
        if (yearPaint != null)
        {
            yearPaint.setTextSize(yearFontSize);
        }
        if (monthPaint != null)
        {
            monthPaint.setTextSize(monthFontSize);
        }
        if (dayPaint != null)
        {
            dayPaint.setTextSize(dayFontSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shared drawing origin: it stays at (0,0) when there is no year, and otherwise is set
        // below the year column before the month and day are drawn from it.
        float[] startCanvasPoint = new float[2];
        startCanvasPoint[0] = 0;
        startCanvasPoint[1] = 0;

        if (yearText != null && yearText.length() > 0)
        {
            canvas.save();
            int padding = ImageUtils.getTextWidth(yearText,yearPaint);

            // Shifting right by the text height and rotating 90 degrees about the origin makes the
            // year read downward in a column as wide as its text height.
            canvas.translate(ImageUtils.getTextHeight(yearPaint), 0);
            canvas.rotate(90, 0, 0);
            startCanvasPoint[1] = Math.abs(yearPaint.getFontMetrics().ascent);
            canvas.drawText(yearText, startCanvasPoint[0], startCanvasPoint[1], yearPaint);

            // The year's text width is the column's length once rotated, so the month starts just
            // below it; restore undoes the rotation first.
            startCanvasPoint[1] = padding;
            canvas.restore();
        }
        ImageUtils.drawText(monthText,monthPaint,canvas,startCanvasPoint,0);
        ImageUtils.drawText(dayText,dayPaint,canvas,startCanvasPoint,0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int[] size = getDateTimeSize();
        // A zero width or height keeps the size the superclass measured.
        if (size[0] <= 0 || size [1] <= 0) {
        } else {
            this.setMeasuredDimension(size[0], size[1]);
        }
    }

    public void setDateTime(String yearText, String monthText, String dayText)
    {
        this.yearText = yearText;
        this.monthText = monthText;
        this.dayText = dayText;
        // Only a redraw is scheduled; the measured size changes at the next measure pass.
        postInvalidate();
    }

    // 根据参考数值 设置年 月 日字号大小
    private void setScaleShow(float scaleRate)
    {
        if (scaleRate <= 0) return;
        try {
            // e.g. a factor of 2 gives 18 for the year and 48 for the month and day, used directly
            // as pixel sizes; any exception here is swallowed.
            yearFontSize = (float) YEAR_FONT_SIZE * scaleRate;
            monthFontSize = (float) MONTH_FONT_SIZE * scaleRate;
            dayFontSize = (float) DAY_FONT_SIZE * scaleRate;
            updateFontSize();
            postInvalidate();
        } catch (Exception ex) {
        }
    }

    public void notifyUpdate(int container) {
        // The factor is the width over 300, e.g. 600 gives 2; a width of 0 or less leaves the
        // sizes unchanged.
        if (container > 0) {
            setScaleShow((float) container / (float) REFERENCE_WIDTH);
        }
    }

    private int[] getDateTimeSize()
    {
        int width = 0, height = 0;
        if (!TextUtils.isEmpty(yearText) && yearText.length() > 0)
        {
            int padding = ImageUtils.getTextWidth(yearText,yearPaint);
            // The rotated year adds its text width to the height, and the same width also competes
            // for the overall width.
            height = height + padding;
            width = Math.max(width,padding);
        }
        width = Math.max(width,ImageUtils.getTextWidth(monthText,monthPaint));
        width = Math.max(width,ImageUtils.getTextWidth(dayText,dayPaint));
        // Height also adds one text height each for the month and day lines, e.g. a year width of
        // 40 and line heights of 30 give 100.
        height = height + ImageUtils.getTextHeight(monthPaint) + ImageUtils.getTextHeight(dayPaint);

        return new int[]{width,height};
    }
}
