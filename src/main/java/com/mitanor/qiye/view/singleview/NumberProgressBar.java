/*
 * Draws a thin horizontal bar split at the current progress, with the whole-number percentage
 * written in the gap between the reached and unreached parts. The setters keep progress between 0
 * and max. onMeasure asks for the taller of the bar and the text, and onDraw lays out the reached
 * bar, the text and the unreached bar from left to right within the padding.
 */
package com.mitanor.qiye.view.singleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Horizontal progress bar with the percentage written at the end of the reached part: a coloured
 * reached bar, the "42%" text, then a grey unreached bar.
 */
public class NumberProgressBar extends View {
    /**
     * Always positive, because setMax ignores 0 and below, so the divisions in onDraw never divide
     * by zero.
     */
    private int max = 100;
    private int progress;

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float barHeight;
    private final float textOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
        textOffset = 4 * density;
        reachedPaint.setColor(Color.parseColor("#D19A4C"));
        unreachedPaint.setColor(Color.parseColor("#E5E5E5"));
        textPaint.setColor(Color.parseColor("#D19A4C"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    public int getMax() {
        return max;
    }

    /** A max of 0 or less is ignored. */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            // Lowering max pulls progress down with it.
            if (progress > max) {
                progress = max;
            }
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    /** Clamped to 0..max. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Height is the taller of the 2dp bar and one line of text; width is left to the parent.
        int desiredHeight = (int) Math.ceil(Math.max(barHeight, fm.descent - fm.ascent)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // Integer percentage rounded down: 1 of 3 gives 33%.
        String text = (progress * 100 / max) + "%";
        float textWidth = textPaint.measureText(text);
        // The bar length leaves out the text and a gap on each side of it, so at 100% the text
        // still fits at the right end.
        float barWidth = right - left - textWidth - 2 * textOffset;
        if (barWidth < 0) {
            barWidth = 0;
        }
        // Example: 200px of bar and progress 50 of 100 gives a reached part ending 100px from the
        // left.
        float reachedEnd = left + barWidth * progress / max;
        if (reachedEnd > left) {
            rect.set(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2);
            canvas.drawRect(rect, reachedPaint);
        }
        // At 0 the text starts at the left edge, with no reached bar before it.
        float textStart = progress > 0 ? reachedEnd + textOffset : left;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The baseline is shifted so the text is centred on the bar's centre line.
        canvas.drawText(text, textStart, centerY - (fm.ascent + fm.descent) / 2f, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        // Skipped when the text already reaches the right edge, which happens at exactly 100%.
        if (unreachedStart < right) {
            rect.set(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2);
            canvas.drawRect(rect, unreachedPaint);
        }
    }
}
