/*
 * Draws a ring that fills clockwise from twelve o'clock as progress goes from 0 to 100.
 * setProgress clamps the value and redraws. onDraw fits the largest circle into the padded area,
 * draws the full grey track, and then draws the arc for the current share over it.
 */
package com.mitanor.qiye.view.singleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring around the play button of the play bar: a grey track and a coloured arc from the top,
 * clockwise, for progress out of 100.
 */
public class PlayerCircleProgressBar extends View {
    private static final int MAX = 100;
    private int progress;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PlayerCircleProgressBar(Context context) {
        this(context, null);
    }

    public PlayerCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints share a 2dp stroke, and onDraw reads the width back from trackPaint.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        // Round caps give the arc rounded ends.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#D19A4C"));
    }

    public int getProgress() {
        return progress;
    }

    /** Percent, clamped to 0..100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = trackPaint.getStrokeWidth();
        // The smaller padded side sets the diameter, so the ring stays round in a non-square view.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The radius is reduced by half the stroke so the stroke stays inside the view. Example: a
        // 48px square with a 4px stroke gives a radius of 22.
        float radius = size / 2f - stroke / 2f;
        // A view too small for the stroke draws nothing.
        if (radius <= 0) {
            return;
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(oval, trackPaint);
        if (progress > 0) {
            // -90 degrees is twelve o'clock, and the sweep is 3.6 degrees per percent; for
            // example, 25 gives a quarter ring ending at three o'clock.
            canvas.drawArc(oval, -90f, 360f * progress / MAX, false, progressPaint);
        }
    }
}
