/*
 * Draws a pill-shaped switch whose look follows fraction: the track colour is blended between the
 * off and on colours, and the thumb slides between the two ends by the same amount. toggle flips
 * checked, animates fraction toward the new end and tells the listener. setChecked jumps straight
 * there with no animation and no callback. The view's own click listener calls toggle, so a
 * caller's setOnClickListener replaces the tap behaviour.
 */
package com.mitanor.qiye.view.singleview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * iOS-style toggle: a rounded track (grey when off, coloured when on) with a white thumb that
 * slides across. A tap toggles it and tells the listener.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    /**
     * The target state; during an animation, fraction still lags behind it.
     */
    private boolean checked;
    /** Thumb position, 0 = off (left) .. 1 = on (right). */
    private float fraction;
    /**
     * The last animation started; it is cancelled before a new one starts or a direct setChecked,
     * so two animations never write fraction at once.
     */
    private ValueAnimator animator;
    private OnCheckedChangeListener listener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int onColor = Color.parseColor("#D19A4C");
    private final int offColor = Color.parseColor("#E5E5E5");
    private final float density;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        thumbPaint.setColor(Color.WHITE);
        // The thumb's shadow; shadow layers on shapes need software rendering, hence the layer
        // type set next.
        thumbPaint.setShadowLayer(2 * density, 0, density / 2, 0x33000000);
        setLayerType(LAYER_TYPE_SOFTWARE, thumbPaint);
        setClickable(true);
        setOnClickListener(v -> toggle());
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets the state without animation and without calling the listener.
     */
    public void setChecked(boolean checked) {
        if (animator != null) {
            // Cancelling stops further updates, so the animation cannot overwrite the fraction set
            // below.
            animator.cancel();
        }
        this.checked = checked;
        fraction = checked ? 1f : 0f;
        invalidate();
    }

    /** Flips the state with the slide animation and tells the listener. */
    public void toggle() {
        // The state flips at once, so isChecked and the listener see the new value before the
        // slide ends.
        checked = !checked;
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current fraction, so a second tap mid-slide reverses from wherever the
        // thumb is.
        animator = ValueAnimator.ofFloat(fraction, checked ? 1f : 0f);
        // 200 ms even when starting part of the way along.
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 51 by 31 dp plus padding.
        int width = (int) (51 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (31 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + density;
        float top = getPaddingTop() + density;
        float right = getWidth() - getPaddingRight() - density;
        float bottom = getHeight() - getPaddingBottom() - density;
        float height = bottom - top;
        if (height <= 0 || right <= left) {
            return;
        }
        // Half the height turns the track ends into semicircles.
        float radius = height / 2f;
        trackPaint.setColor(blend(offColor, onColor, fraction));
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The thumb is 2dp smaller than the track ends, leaving a rim of track colour around it.
        float thumbRadius = radius - 2 * density;
        // The thumb centre moves from left + radius to right - radius. Example: 100px wide with
        // radius 30 and fraction 0.5 gives left + 30 + 40 * 0.5 = left + 50, the middle.
        float cx = left + radius + (right - left - 2 * radius) * fraction;
        canvas.drawCircle(cx, top + radius, thumbRadius, thumbPaint);
    }

    private static int blend(int from, int to, float f) {
        // Linear blend per channel: f = 0 gives from, f = 1 gives to, and values in between mix
        // each channel by that share.
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.argb(a, r, g, b);
    }
}
