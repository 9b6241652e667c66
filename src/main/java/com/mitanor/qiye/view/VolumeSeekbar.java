/*
 * Draws a volume-style seek bar shaped as a wedge: thin at the left with a round cap of diameter
 * minHeight, widening linearly to maxHeight at the right, where a larger round cap ends it. onDraw
 * first paints the whole wedge in the background colour. It then fills the same outline up to the
 * current progress, using only a slice of the left cap for small values and otherwise a trapezoid
 * closed by a semicircle as tall as the bar at that point. The view installs itself as the
 * framework listener and forwards each callback to the listener passed to
 * setOnSeekBarChangeListener. Colours and the two heights come from XML attributes or fall back to
 * defaults before the paints are built.
 */
package com.mitanor.qiye.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.mitanor.base.utils.DensityUtil;
import com.mitanor.qiye.R;

public class VolumeSeekbar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener  {
    //背景颜色
    public static final int BG_DEFAULT_COLOR = 0xfff1f1f1;
    //进度颜色
    public static final int PROGRESS_DEFAULT_COLOR = 0xFFF5B92E;

    public static final String TAG = "VolumeSeekbar";
    private Paint paint;
    private int bgColor ;
    //绘制画笔
    private Paint progressPaint;
    //进度颜色
    private int progressColor ;

    //视觉最高高度
    public static final int MAX_HEIGHT = 16;
    private int maxHeight ;
    //进度条头部高度
    public static final int MIN_HEIGHT = 8;
    private int minHeight;

    //进度条最大
    private int maxProgress;

    private OnSeekBarChangeListener onSeekBarChangeListener;


    public VolumeSeekbar(Context context) {
        super(context);
        init(context, null);
    }

    public VolumeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VolumeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        initAttr(context,attrs);
        initPaint(context);
        initListener();
        // Attributes are read before initPaint because the paints take their colours from these
        // fields. The right padding of maxHeight/2 depends on maxHeight already being set, and it
        // leaves room for the right cap.
        setPadding(getPaddingLeft(), getPaddingTop(),maxHeight/2, getPaddingBottom());
    }

    private void initAttr(Context context, AttributeSet attrs) {
        if(attrs != null){
            try {
                TypedArray taar = context.
                        obtainStyledAttributes(attrs, R.styleable.VolumeSeekbar);
                if(taar != null){
                    // Attributes are read by raw index: 0 feeds bgColor, 1 maxHeight, 2 minHeight
                    // and 3 progressColor. These positions must follow the attribute order of the
                    // VolumeSeekbar styleable.
                    bgColor = taar.getColor(0
                            , BG_DEFAULT_COLOR);
                    progressColor = taar.getColor(3
                            , PROGRESS_DEFAULT_COLOR);

                    maxHeight = taar.getDimensionPixelSize(1,
                            (int) DensityUtil.dip2px(MAX_HEIGHT));
                    minHeight = taar.getDimensionPixelSize(2,
                            (int) DensityUtil.dip2px(MIN_HEIGHT));
                    taar.recycle();
                }else{
                    initDefaultAttr(context);
                }
            }catch (Exception e){
                // Any exception while reading resets all four values to their defaults.
                initDefaultAttr(context);
            }
        }else{
            initDefaultAttr(context);
        }
    }

    private void initDefaultAttr(Context context) {
        bgColor = BG_DEFAULT_COLOR;
        progressColor = PROGRESS_DEFAULT_COLOR;

        maxHeight = (int) DensityUtil.dip2px(MAX_HEIGHT);
        minHeight = (int) DensityUtil.dip2px(MIN_HEIGHT);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // 高度取最大高度和最小高度中较大的一个
        if (measuredWidth > 0) {
            // The height becomes the larger of the two heights whatever the height spec says; a
            // zero width leaves the framework's measurement untouched.
            setMeasuredDimension(measuredWidth , Math.max(maxHeight,
                    minHeight));
        }
    }

    @Override
    protected synchronized void onDraw(Canvas mCanvas) {
        int measuredWidth = getMeasuredWidth();
        drawSeekBarBg(measuredWidth, mCanvas);
        // Progress only runs up to the centre of the right cap, so half of maxHeight comes off the
        // width.
        measuredWidth = measuredWidth - maxHeight/2;
        maxProgress = getMax();
        if (maxProgress <= 0){ //to avoid divide by zero!
            return;
        }
        // Example: maxHeight 48, minHeight 24 and a measured width of 624 give a 600 px range, and
        // progress 50 of 100 gives progresswidth 300.
        float progressranges= ((float) getProgress() / (float)maxProgress);
        double progresswidth= measuredWidth * progressranges;
        if (progresswidth < minHeight/2){  //part1: 只绘制头部圆弧
            drawSeekBarProgressHeader(progresswidth,   mCanvas);
        }else{    //part2
            drawSeekBarProgressHeader(minHeight/2.0,  mCanvas);
             drawSeekBarProgress(measuredWidth,progresswidth,   mCanvas);
        }
    }

    /**
     * 段落1 绘制头部圆弧
     */
    private void drawSeekBarProgressHeader(double progresswidth, Canvas mCanvas) {
        // The sweep is progresswidth / radius * 180 degrees, centred on 180 so the slice grows out
        // from the leftmost point. At half the radius it sweeps 90 degrees from 135; at the full
        // radius it sweeps 180 degrees from 90, which is the whole left half. close() joins the
        // arc ends with a straight chord.
        float angle = 180f- (float)progresswidth/((float)minHeight/2)*180;
        angle =angle /2;
        float start = 90+angle;
        float degree = 180-angle*2;
        Path barRect = new Path();
        // This is a circle of diameter minHeight, centred vertically, the same left cap the
        // background uses: 0 to 24 across and 12 to 36 down in the example.
        RectF oval = new RectF( 0,
                (maxHeight-minHeight)/2,
                minHeight,  maxHeight/2+minHeight/2);
        barRect.arcTo(oval, start, degree);
        barRect.close();
        mCanvas.drawPath(barRect, progressPaint);
    }

    /**
     * 部分2 绘制梯形进度条及其末端半圆
     */
    private void drawSeekBarProgress(int measuredWidth, double progresswidth, Canvas mCanvas) {
        int dw = measuredWidth;
        // w is the horizontal run of the slanted edge, from the left cap's centre to the end of
        // the range; h is the total height gain over that run.
        int w = (dw-minHeight/2);
        double dh = maxHeight ;
        int h =  maxHeight- minHeight;


        // Going to the edge length and back with Pythagoras reduces to progressdh = progressdw *
        // (h/2) / w, the extra half-height at progresswidth. With w = 588, h/2 = 12 and progressdw
        // = 288 this is about 5.88, truncated to 5.
        double edgee = Math.sqrt(Math.pow(w,2)+Math.pow(h/2,2));

        double progressdw = (progresswidth-minHeight/2);

        double progressdh = (( progressdw*edgee)/w);
        progressdh = (int) Math.sqrt(Math.pow(progressdh,2)-Math.pow(progressdw,2));


        /*绘制梯形部分*/
        double translatedh = (double) (h/2-progressdh);
        int used = (int)translatedh;

        Path barRect = new Path();
        barRect.moveTo(((int)minHeight/2),  (maxHeight-minHeight)/2);
        barRect.lineTo(((int)progresswidth), used);
        barRect.lineTo(((int)progresswidth), maxHeight-used);
        barRect.lineTo(((int)minHeight/2), (maxHeight+minHeight)/2);
        barRect.close();
        mCanvas.drawPath(barRect, progressPaint);

        /*添加半圆*/
        double round = dh-  translatedh*2;
        barRect = new Path();
        RectF oval = new RectF( ((int)(progresswidth-round/2))   ,
                used,
                (int)((progresswidth+round/2))  ,
                (int)(used+ round) );
        barRect.arcTo(oval, 270,
                180);
        barRect.close();
        mCanvas.drawPath(barRect, progressPaint);

    }

    /**
     * 绘制背景颜色
     */
    private void drawSeekBarBg(int measuredWidth, Canvas mCanvas) {

        Path barRect = new Path();
        // The trapezoid runs from the top and bottom of the left cap to the full height at
        // measuredWidth - maxHeight/2, x 600 in the example, where the right cap's right half
        // begins.
        barRect.moveTo(((int)minHeight/2), (maxHeight-minHeight)/2);
        barRect.lineTo(measuredWidth-(int)maxHeight/2, 0);
        barRect.lineTo( measuredWidth-(int)maxHeight/2, (maxHeight));
        barRect.lineTo(((int)minHeight/2), (maxHeight+minHeight)/2);
        barRect.close();
        mCanvas.drawPath(barRect, paint);

        barRect = new Path();
        RectF oval = new RectF( 0,
                 (maxHeight-minHeight)/2,
                    minHeight,  (maxHeight+minHeight)/2);
        barRect.arcTo(oval, 90,    180);
        barRect.close();
        mCanvas.drawPath(barRect, paint);

        barRect = new Path();
        // The right cap is the right half of a circle of diameter maxHeight that ends exactly at
        // measuredWidth.
        barRect.arcTo(new RectF( measuredWidth-(int)maxHeight,  0,
                measuredWidth,  maxHeight),270, 180);
        barRect.close();
        mCanvas.drawPath(barRect, paint);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener){
        onSeekBarChangeListener = listener;
    }
    /**
     * 开始处理监听事件
     */
    private void initListener() {
        // The superclass is called directly because the override above would only store this view
        // as the forwarding target.
        super.setOnSeekBarChangeListener(this);
    }

    /**
     * 初始化绘制项
     */
    private void initPaint(Context context) {
        if(context ==null){
            return ;
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(bgColor);


        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setDither(true);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(onSeekBarChangeListener != null){
            onSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
            postInvalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if(onSeekBarChangeListener != null){
            onSeekBarChangeListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(onSeekBarChangeListener != null){
            onSeekBarChangeListener.onStopTrackingTouch(seekBar);
        }
    }

}
