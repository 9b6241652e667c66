/*
 * Draws a horizontal progress bar as two round-capped stroke lines: a full background line, then a
 * progress line over it. setProgress takes a fraction of the width and triggers a redraw, and
 * onDraw converts that fraction to pixels.
 */
package com.mitanor.qiye.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mitanor.base.utils.DeprecatedUtil;
import com.mitanor.qiye.R;

public class RoundProgressBar extends View {

    private int width;
    private int height;
    private Paint paint;
    /**
     * 背景色
     */
    private int bgColor;
    /**
     * 进度条颜色
     */
    private int proColor;

    /**
     * 进度条高度
     */
    private float proHeight;

    /**
     * 当前进度
     */
    private float currentProgress;


    /**
     * 当前比例.
     */
    private float currentPer;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        bgColor = attributes.getColor(R.styleable.RoundProgressBar_rpb_BG, DeprecatedUtil.getColor(context, R.color.bar_grey));
        proColor = attributes.getColor(R.styleable.RoundProgressBar_rpb_PRO, DeprecatedUtil.getColor(context, R.color.color_d19a4c));
        // Without the attribute the stroke is 7 pixels thick.
        proHeight = attributes.getDimension(R.styleable.RoundProgressBar_rpb_PRO_height, 7);
        attributes.recycle();
        currentProgress = 0;
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(bgColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(proHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 600 by 40 pixels when the layout leaves the size open.
        width = resolveSize(600, widthMeasureSpec);
        height = resolveSize(40, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fraction is turned into pixels at draw time, so a resize keeps the same fraction.
        // Example: width 600 with fraction 0.5 gives 300.
        currentProgress = currentPer * width;
        paint.setColor(bgColor);
        // Both ends are inset by half the height, leaving room for the round caps. With height 40
        // the line runs from x 20 to width minus 20 at y 20.
        canvas.drawLine(height / 2, height / 2.0F, width - height / 2, height / 2.0F, paint);
        drawProgress(canvas);
    }

    /**
     * 画进度.
     *
     * @param canvas
     */
    private void drawProgress(Canvas canvas) {
        paint.setColor(proColor);
        // The progress line starts at the same inset and extends by the computed pixel length.
        canvas.drawLine(height / 2, height / 2.0F, height / 2 + currentProgress, height / 2.0F, paint);
    }

    /**
     * Accepts a fraction of the width; postInvalidate allows calls from threads other than the UI
     * thread.
     */
    public void setProgress(float per) {
        this.currentPer = per;
        postInvalidate();
    }
}
