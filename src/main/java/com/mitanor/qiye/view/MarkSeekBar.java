/*
 * Draws a segmented seek bar with a text mark under each segment boundary, and snaps the thumb to
 * the nearest boundary when a drag ends. setData supplies the segment weights and mark labels. The
 * next measure pass runs calculate, which turns the weights into pixel offsets (scales) and
 * percentages (pScales). rectifyMark and animatorProgress share these arrays to pick a boundary,
 * animate the progress to it and report the mark index. The view registers itself as the
 * underlying SeekBar listener and forwards each event to an externally set listener, so snapping
 * runs even when no outside listener is set.
 */
package com.mitanor.qiye.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.mitanor.base.utils.DensityUtil;
import com.mitanor.base.utils.ImageUtils;

public class MarkSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {

    public static final int BG_COLOR = 0xFFF1F1F1;
    public static final int THUMB_COLOR = 0xFFF5B92E;

    private static final int MARK_NOR_COLOR_FONT = 0xFF999999;
    private static final int MARK_NOR_SEL_FONT = 0xFFF5B92E;

    /**
     * Sizes in dp; initAttr converts each to pixels once, at construction.
     */
    private static final int MARK_FONT_SIZE = 10;
    private static final int MARK_PADDING_TOP = 8;
    private static final int SEEKBAR_HEIGHT = 6;
    private static final int SEEKBAR_SPACE = 1;
    private static final int THUMB_HEIGHT = 12;
    private static final int THUMB_WIDTH = 20;
    private static final int THUMB_ANGLE = 3;

    protected Paint paint;
    protected Paint markNorPaint;
    protected Paint markSelPaint;
    protected Paint thumbPaint;
    /**
     * Mark labels; drawMarkSeek draws them only when there are more labels than segments.
     */
    protected String[] marks;
    /**
     * Relative segment weights; each segment's width is its share of the track width left after
     * the gaps.
     */
    protected int[] scale;
    /**
     * Pixel x of each segment start, plus the full width as a final entry, so the length is
     * scale.length + 1.
     */
    protected float[] scales;
    /**
     * The same boundaries as scales, expressed as a percentage of the measured width; these are
     * the snap targets for the progress.
     */
    protected float[] pScales;
    /**
     * One selected flag per mark; animatorProgress sets exactly one index and clears the rest.
     */
    protected boolean[] isMarksSel;
    protected int markFontSize = 0;
    protected int markPaddingTop = 0;
    protected int seekbarHeight = 0;
    protected int seekbarSpace = 0;
    protected int thumbHeight = 0;
    protected int thumbWidth = 0;
    protected int thumbAngle = 0;

    protected SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;
    protected Listener listener;

    /**
     * Holds a mark index, not the SeekBar's 0–100 progress.
     */
    private int currentProgress = 0;

    public MarkSeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public MarkSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MarkSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * initAttr must run before updateFontSize, which reads markFontSize; both paint null checks
     * there cover a null context that left the paints unset.
     */
    private void init(Context context, AttributeSet attrs) {
        initPaint(context);
        initAttr(context);
        updateFontSize();
        initListener();
    }

    private void initPaint(Context context) {
        if (context == null) return;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(BG_COLOR);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(THUMB_COLOR);

        markNorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markNorPaint.setColor(MARK_NOR_COLOR_FONT);

        markSelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markSelPaint.setColor(THUMB_COLOR);
    }

    protected void initAttr(Context context) {
        markFontSize = DensityUtil.dip2px(MARK_FONT_SIZE);
        markPaddingTop = DensityUtil.dip2px(MARK_PADDING_TOP);
        seekbarHeight = DensityUtil.dip2px(SEEKBAR_HEIGHT);
        seekbarSpace = DensityUtil.dip2px(SEEKBAR_SPACE);
        thumbHeight = DensityUtil.dip2px(THUMB_HEIGHT);
        thumbWidth = DensityUtil.dip2px(THUMB_WIDTH);
        thumbAngle = DensityUtil.dip2px(THUMB_ANGLE);
    }

    private void initListener() {
        // Calls the superclass setter directly, because the overridden setter below only stores
        // the outside listener.
        super.setOnSeekBarChangeListener(this);
    }

    private void updateFontSize() {
        if (markNorPaint != null)
            markNorPaint.setTextSize(markFontSize);
        if (markSelPaint != null)
            markSelPaint.setTextSize(markFontSize);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Skipped until a width exists. The height leaves room for the taller of track and thumb,
        // then the padding and one line of mark text. That text strip is reserved as bottom
        // padding.
        if (width > 0 && seekbarHeight > 0) {
            int markHeight = measureMaxTextHeight(width);
            setMeasuredDimension(width, Math.max(seekbarHeight, thumbHeight) + markPaddingTop + markHeight);
            setPadding(0, 0, 0, markPaddingTop + markHeight);
            // Recomputes the boundaries on each measure, so a width change moves the snap targets
            // too.
            calculate();
        }
    }

    protected int measureMaxTextHeight(int width) {
        return ImageUtils.getTextHeight(markNorPaint);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        drawSeekBarBg(canvas, width);
        drawThumb(canvas, width);
        drawMarkSeek(canvas, width);
    }

    /**
     * Example with width 300, a 3 px gap and weights {1, 2}. totalWidth is 297 and the weight sum
     * is 3. Segment 0 starts at 0 (0%). Segment 1 starts at 99 + 3 = 102 (34%). The end is 300
     * (100%).
     */
    protected void calculate() {
        if (scale == null || scale.length == 0 || scales == null || scales.length == 0 || pScales == null || pScales.length == 0)
            return;
        int sumWeight = calculateScaleSum(scale);
        if (sumWeight <= 0) return;
        float start = 0;
        int width = getMeasuredWidth();
        int totalWidth = (width - seekbarSpace * (scale.length - 1));                //减去间隔
        for (int i = 0; i < scale.length; i++) {
            scales[i] = start;
            pScales[i] = scales[i] / width * 100;
            //向下取整,防止超出边界
            start += (int) (totalWidth * ((float) scale[i] / sumWeight)) + seekbarSpace;
        }
        // The closing entry is pinned to the full width, so truncation in the loop cannot leave
        // the last target short of 100.
        scales[scale.length] = width;
        pScales[scale.length] = 100;
        if (listener != null) listener.onMeasureFinish();
    }

    /**
     * Uses the same truncated segment widths as calculate, so the drawn gaps line up with the snap
     * targets.
     */
    protected void drawSeekBarBg(Canvas canvas, int width) {
        if (scale == null || scale.length == 0) return;
        int sumWeight = calculateScaleSum(scale);
        if (sumWeight <= 0) return;
        float start = 0;
        int totalWidth = (width - seekbarSpace * (scale.length - 1));                //减去间隔
        RectF bound = new RectF();
        // Centres the track vertically against the thumb height, using integer division.
        bound.top = Math.abs(thumbHeight - seekbarHeight) / 2;
        bound.bottom = bound.top + seekbarHeight;
        for (int i = 0; i < scale.length; i++) {
            //向下取整,防止超出边界
            int itemWidth = (int) (totalWidth * ((float) scale[i] / sumWeight));
            bound.left = start;
            bound.right = bound.left + itemWidth;
            int rx = 0, ry = 0;
            // The end segments get rounded corners of half the track height. An extra square rect
            // covers the inner half-cap, so only the outer end looks rounded.
            if (i == 0) {
                rx = seekbarHeight / 2;
                ry = seekbarHeight / 2;
                RectF bound1 = new RectF(bound);
                bound1.left = bound.right - seekbarHeight / 2;
                canvas.drawRoundRect(bound1, 0, 0, paint);
            } else if (i == scale.length - 1) {
                rx = seekbarHeight / 2;
                ry = seekbarHeight / 2;
                RectF bound1 = new RectF(bound);
                bound1.right = bound.left + seekbarHeight / 2;
                canvas.drawRoundRect(bound1, 0, 0, paint);
            }
            canvas.drawRoundRect(bound, rx, ry, paint);
            start = bound.right + seekbarSpace;
        }
    }

    /**
     * Treats progress as a percentage of the 0–100 range: with width 300, a thumb 60 wide and
     * progress 50, the left edge sits at 120.
     */
    private void drawThumb(Canvas canvas, int width) {
        //绘制进度滑块
        RectF progress;
        progress = new RectF();
        progress.top = 0;
        progress.bottom = thumbHeight;
        progress.left = (width - thumbWidth) * (getProgress() / 100f);
        progress.right = progress.left + thumbWidth;
        canvas.drawRoundRect(progress, thumbAngle, thumbAngle, thumbPaint);
    }

    protected void drawMarkSeek(Canvas canvas, int width) {
        //绘制刻度
        if (marks == null || marks.length == 0 || scale == null || scale.length == 0 || scale.length >= marks.length)
            return;

        int sumWeight = 0;
        for (int weight : scale) {
            sumWeight += weight;
        }

        // The baseline sits below the thumb height plus markPaddingTop, inside the bottom padding
        // reserved in onMeasure.
        int totalWidth = (width - seekbarSpace * (scale.length - 1));
        float x = 0, y = ImageUtils.getTextAscent(markNorPaint);
        Paint paint;
        for (int i = 0; i < scale.length; i++) {
            paint = (isMarksSel[i]) ? markSelPaint : markNorPaint;
            // The first label is left-aligned at 0. Each later one is centred on the middle of the
            // gap before its segment, at x minus half a gap.
            canvas.drawText(marks[i], i == 0 ? 0 : (x - seekbarSpace / 2 - ImageUtils.getTextWidth(marks[i], paint) / 2), y + markPaddingTop + thumbHeight, paint);
            x += (int) (totalWidth * ((float) scale[i] / sumWeight)) + seekbarSpace;
        }
        // The last label is right-aligned to the width, whatever the segment count.
        paint = isMarksSel[marks.length - 1] ? markSelPaint : markNorPaint;
        canvas.drawText(marks[marks.length - 1], width - ImageUtils.getTextWidth(marks[marks.length - 1], markNorPaint), y + markPaddingTop + thumbHeight, paint);
    }

    private int calculateScaleSum(int[] scale) {
        if (scale == null || scale.length == 0) {
            return 0;
        }
        int sum = 0;
        for (int scale1 : scale) sum += scale1;
        return sum;
    }

    /**
     * Empty or null input is ignored and leaves the previous data in place. The arrays are kept by
     * reference. requestLayout leads to onMeasure, then calculate, then onMeasureFinish.
     */
    public void setData(int[] scale, String[] marks, Listener listener) {
        if (scale == null || scale.length == 0 || marks == null || marks.length == 0) return;
        this.listener = listener;
        this.scale = scale;
        this.marks = marks;

        if (marks != null && marks.length != 0) {
            isMarksSel = new boolean[marks.length];
            scales = new float[scale.length + 1];
            pScales = new float[scale.length + 1];
        }
        postInvalidate();
        requestLayout();
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
        // Out-of-range indexes are stored but trigger no animation. Valid indexes run 0 through
        // scale.length, because pScales has one more entry than there are segments.
        if (pScales == null || pScales.length == 0 || currentProgress < 0 || currentProgress >= pScales.length)
            return;
        // Always animates up from 0, truncating the percentage target to an int.
        animatorProgress(0, (int) pScales[currentProgress], currentProgress);

    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.onSeekBarChangeListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
            postInvalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (onSeekBarChangeListener != null)
            onSeekBarChangeListener.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (onSeekBarChangeListener != null)
            onSeekBarChangeListener.onStopTrackingTouch(seekBar);
        // Snapping runs after the outside listener has seen the stop.
        rectifyMark();
    }

    protected void rectifyMark() {
        if (scale == null || scale.length == 0) return;
        int progress = getProgress();
        int sumWeight = 0;
        int width = getMeasuredWidth();
        for (int weight : scale) {
            sumWeight += weight;
        }
        // Rebuilds the same boundaries as calculate, but forces entry 0 to zero.
        int total = (width - seekbarSpace * (scale.length - 1));                //减去间隔
        float start = 0;
        for (int i = 0; i < scale.length; i++) {
            if (i == 0) {
                scales[i] = 0;
                pScales[i] = 0;
            }
            else {
                scales[i] = start;
                pScales[i] = scales[i] / width * 100;
            }
            //向下取整,防止超出边界
            start += (int) (total * ((float) scale[i] / sumWeight)) + seekbarSpace;
        }
        scales[scale.length] = width;
        pScales[scale.length] = 100;

        // Finds the first boundary at or above the progress and snaps to whichever of it and the
        // previous boundary is closer. With targets {0, 34, 100} and progress 60, 100 is 40 away
        // and 34 is 26 away, so it snaps to 34 with mark 1.
        for (int i = 0; i < pScales.length; i++) {
            if (progress <= pScales[i]) {
                float limit = 0;
                if (i != 0) limit = pScales[i - 1];
                //四舍五入原则
                if (pScales[i] - progress > progress - limit) {
                    animatorProgress(progress, (int) limit, i == 0 ? 0 : i - 1);
                } else {
                    animatorProgress(progress, (int) pScales[i], i);
                }
                return;
            }
        }

    }

    /**
     * Steps setProgress from pro1 to pro2 over 150 ms. Only when the animation ends does it select
     * the mark, store its index and notify the listener. A cancelled animation does none of this.
     */
    protected void animatorProgress(int pro1, final int pro2, final int mark) {
        ValueAnimator animator = ValueAnimator.ofInt(pro1, pro2);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setProgress(value);
            }
        });
        animator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Sets the exact target in case the last animated frame did not land on it.
                setProgress(pro2);

                if (isMarksSel != null && isMarksSel.length != 0) {
                    for (int i = 0; i < isMarksSel.length; i++) {
                        if (i == mark) {
                            isMarksSel[mark] = true;
                        } else {
                            isMarksSel[i] = false;
                        }
                    }
                }
                currentProgress = mark;
                if (listener != null) {
                    listener.onChange(mark);
                }
                postInvalidate();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });
        animator.start();
    }

    public interface Listener {
        void onChange(int position);

        void onMeasureFinish();
    }

}
