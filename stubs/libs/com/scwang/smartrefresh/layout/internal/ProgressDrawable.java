// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.internal.ProgressDrawable), which
// Maven Central does not serve. Written from the project's callers.
package com.scwang.smartrefresh.layout.internal;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * A spinning "loading" wheel of twelve spokes in one colour; {@link #start()} turns it. Its natural
 * size is 20dp.
 */
public class ProgressDrawable extends Drawable implements Animatable {

    private static final int SPOKES = 12;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mSpoke = new RectF();
    private final ValueAnimator mAnimator;
    private final int mSize;
    private int mColor = 0xff666666;
    private int mAlpha = 255;
    private int mStep;

    public ProgressDrawable() {
        mPaint.setStyle(Paint.Style.FILL);
        mSize = Math.round(20 * Resources.getSystem().getDisplayMetrics().density);
        mAnimator = ValueAnimator.ofInt(0, SPOKES);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.addUpdateListener(animation -> {
            int step = (Integer) animation.getAnimatedValue() % SPOKES;
            if (step != mStep) {
                mStep = step;
                invalidateSelf();
            }
        });
    }

    public void setColor(int color) {
        mColor = color;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        if (size <= 0) {
            return;
        }
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float radius = size / 2f;
        float width = Math.max(1f, size / 12f);
        mSpoke.set(cx - width / 2f, cy - radius, cx + width / 2f, cy - radius / 2f);
        int baseAlpha = Color.alpha(mColor) * mAlpha / 255;
        for (int i = 0; i < SPOKES; i++) {
            // the spoke at the current step is the brightest, the ones behind it fade out
            int age = (mStep - i + SPOKES) % SPOKES;
            mPaint.setColor(mColor);
            mPaint.setAlpha(baseAlpha * (SPOKES - age) / SPOKES);
            canvas.save();
            canvas.rotate(i * (360f / SPOKES), cx, cy);
            canvas.drawRoundRect(mSpoke, width / 2f, width / 2f, mPaint);
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void start() {
        if (!mAnimator.isRunning()) {
            mAnimator.start();
        }
    }

    @Override
    public void stop() {
        mAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }
}
