// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator,
// not served by Maven Central): a rounded line at the bottom of the navigator that slides under the selected
// title while the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unlike the library's LinePagerIndicator, this stub has no xOffset, yOffset or getPaint, so the
 * line always sits on the bottom edge and is never shifted sideways.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole title view. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's content (e.g. its text). */
    public static final int MODE_WRAP_CONTENT = 1;
    /** The line has the fixed lineWidth, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private List<Integer> mColors;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    private List<PositionData> mPositionDataList = new ArrayList<>();
    private int mPosition;
    private float mPositionOffset;
    private int mScrollState;

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLineRect.width() <= 0 || mLineRect.height() <= 0) {
            return;
        }
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeLine();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        computeLine();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // The library's version ignores page selection and moves the line only on scroll events.
        if (mScrollState == 0) {
            // selected without a swipe (no scroll events follow): jump to it
            onPageScrolled(position, 0f, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // The library only stores the list and moves the line on the next scroll event; this stub
        // recomputes and redraws at once and treats null as an empty list.
        mPositionDataList = dataList == null ? new ArrayList<PositionData>() : dataList;
        computeLine();
        invalidate();
    }

    private void computeLine() {
        int count = mPositionDataList.size();
        if (count == 0) {
            mLineRect.setEmpty();
            return;
        }
        // Positions past either end are clamped to the first or last title; the library instead
        // extrapolates an imitated title beyond the list.
        int currentIndex = Math.max(0, Math.min(mPosition, count - 1));
        int nextIndex = Math.max(0, Math.min(mPosition + 1, count - 1));
        PositionData current = mPositionDataList.get(currentIndex);
        PositionData next = mPositionDataList.get(nextIndex);

        float currentLeft = lineLeft(current);
        float currentRight = lineRight(current);
        float nextLeft = lineLeft(next);
        float nextRight = lineRight(next);

        float offset = mPositionOffset;
        float left = currentLeft + (nextLeft - currentLeft) * mStartInterpolator.getInterpolation(offset);
        float right = currentRight + (nextRight - currentRight) * mEndInterpolator.getInterpolation(offset);
        float bottom = getHeight();
        mLineRect.set(left, bottom - mLineHeight, right, bottom);

        if (mColors != null && !mColors.isEmpty()) {
            int currentColor = mColors.get(Math.abs(mPosition) % mColors.size());
            int nextColor = mColors.get(Math.abs(mPosition + 1) % mColors.size());
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(offset, currentColor, nextColor));
        }
    }

    private float lineLeft(PositionData data) {
        switch (mMode) {
            case MODE_WRAP_CONTENT:
                return data.mContentLeft;
            case MODE_EXACTLY:
                return data.mLeft + (data.width() - mLineWidth) / 2f;
            default:
                return data.mLeft;
        }
    }

    private float lineRight(PositionData data) {
        switch (mMode) {
            case MODE_WRAP_CONTENT:
                return data.mContentRight;
            case MODE_EXACTLY:
                return data.mLeft + (data.width() + mLineWidth) / 2f;
            default:
                return data.mRight;
        }
    }

    private void refresh() {
        computeLine();
        invalidate();
    }

    public int getMode() {
        return mMode;
    }

    /** One of MODE_MATCH_EDGE, MODE_WRAP_CONTENT, MODE_EXACTLY. */
    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
        refresh();
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        refresh();
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /** Width of the line in px; used in MODE_EXACTLY. */
    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        refresh();
    }

    /** Same as {@link #setLineWidth(float)}, for callers holding whole pixels. */
    public void setLineWidth(int lineWidth) {
        setLineWidth((float) lineWidth);
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public Interpolator getStartInterpolator() {
        return mStartInterpolator;
    }

    /** Paces the line's left edge while it moves to the next title. */
    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
        refresh();
    }

    public Interpolator getEndInterpolator() {
        return mEndInterpolator;
    }

    /** Paces the line's right edge while it moves to the next title. */
    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
        refresh();
    }

    public List<Integer> getColors() {
        return mColors;
    }

    /** Line colour per page (cycled); between two pages the colour blends. */
    public void setColors(Integer... colors) {
        mColors = colors == null ? null : new ArrayList<>(Arrays.asList(colors));
        refresh();
    }
}
