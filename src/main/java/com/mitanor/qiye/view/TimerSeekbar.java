/*
 * Draws a segmented progress track whose segment widths follow the proportions in scale, with a
 * label from marks at the start of each segment and the final label wrapped inside the last
 * segment. Every method recomputes the same geometry: the width, minus (scale.length - 2) gaps of
 * seekbarSpace and one wider 8 dp gap before the last segment, is split in proportion to scale.
 * calculate stores the boundary positions in the inherited scales and pScales arrays and then
 * calls listener.onMeasureFinish. rectifyMark rebuilds the boundaries locally and snaps the
 * current progress to the nearest one through animatorProgress. Labels need marks to hold more
 * entries than scale; otherwise measureMaxTextHeight returns one text line and drawMarkSeek draws
 * nothing.
 */
package com.mitanor.qiye.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.mitanor.base.utils.DensityUtil;
import com.mitanor.base.utils.ImageUtils;

/**
 * 按scale比例分段的刻度进度条，最后一个刻度文字可换行显示
 */
public class TimerSeekbar extends MarkSeekBar { 
    /**
     * Every method that uses this gap converts it with DensityUtil.dip2px, and it replaces
     * seekbarSpace only between the second-to-last and the last segment.
     */
    private static final int SEEKBAR_LAST_SPACE = 8;//最后一段前的间距(dp)

    public TimerSeekbar(Context context) {
        super(context);
        initTimerSeekbar( context,null);
    }

    public TimerSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTimerSeekbar( context,null);
    }

    public TimerSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTimerSeekbar( context,null);
    }

    /**
     * Reused for the wrapped last label only, because StaticLayout needs a TextPaint; it starts as
     * a copy of markNorPaint, so that paint must already exist when the constructors call
     * initTimerSeekbar.
     */
    private TextPaint textpaint;
    private void initTimerSeekbar(Context context, AttributeSet attrs) {
        textpaint = new TextPaint(markNorPaint);
    }

    @Override
    protected void initAttr(Context context) {
        super.initAttr(context);
    }

    @Override
    protected int measureMaxTextHeight(int width) {
        // 计算mark最大高度
        int baseheigth = ImageUtils.getTextHeight(markNorPaint);
        // Without marks or scale there is nothing to wrap, so the height is a single text line.
        if(marks == null || marks.length == 0  || scale ==null || scale.length == 0){
            return baseheigth;
        }
        // A label is left over for the last segment only when marks has more entries than scale;
        // otherwise one line is enough.
        if(scale.length >= marks.length){
            return baseheigth;
        }else{

            int scalecount = 0; //scale之和
            for(int i =0;i<scale.length;i++){
                scalecount +=scale[i];
            }

            int lastRightSpace = DensityUtil.dip2px(SEEKBAR_LAST_SPACE);
            // Example: width 400, scale {1,1,2}, seekbarSpace 10 and a 24 px last gap give 400 -
            // 10 - 24 = 366 px to share, so the segments are 91, 91 and 183 px wide.
            int itemSeekBarWidth = (width-(scale.length-2)*seekbarSpace -lastRightSpace);//扣除间距后分给各段的总宽度
            //最后一个文字按最后一段的宽度换行
            int wideMax = (int) (itemSeekBarWidth * ((float) scale[scale.length-1] / scalecount));
            StaticLayout layout = new StaticLayout(marks[marks.length-1], textpaint, wideMax
                    ,
                    Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
            int height = layout.getHeight();
            // A label that wraps onto several lines can be taller than one line, so the larger
            // height is reported.
            return Math.max(height,baseheigth);
        }
    }

    @Override
    protected void drawSeekBarBg(Canvas mCanvas, int progresswidth) {
        if(scale == null  || scale.length==0){
            return;
        }
        int scalecount = 0; //scale之和
        for(int i =0;i<scale.length;i++){
            scalecount +=scale[i];
        }

        int lastRightSpace = DensityUtil.dip2px(SEEKBAR_LAST_SPACE);
        int itemSeekBarWidth = (progresswidth-(scale.length-2)*seekbarSpace
                -lastRightSpace);//扣除间距后分给各段的总宽度
        int wideMax ;
        RectF r = new RectF();
        int startAdd = 0;



        // The track is centred vertically within the thumb height; abs keeps the offset
        // non-negative if the track is taller than the thumb.
        r.top =
                 Math.abs((thumbHeight - seekbarHeight)) / 2;
        r.bottom =  r.top + seekbarHeight;
        for (int i = 0; i < scale.length; i++) {
            int roundx = 0;
            int roundy = 0;
            // Widths are truncated, so the track can end a pixel or two short of the full width:
            // 399 instead of 400 in the example.
            wideMax = (int) (itemSeekBarWidth * ((float) scale[i] / scalecount));

            r.left = startAdd;

            r.right = r.left + wideMax;
            // A square rectangle over the right half-height of the first segment is drawn before
            // its rounded rect, so their union is rounded on the left and square on the right.
            if (i == 0) {//第一个圆角矩形
                roundx = seekbarHeight / 2;
                roundy = seekbarHeight / 2;
                RectF r2 = new RectF(r);//用于覆盖右侧圆角
                r2.left = r.right - seekbarHeight / 2;
                mCanvas.drawRoundRect(r2, 0, 0, paint);
            } else if (i == scale.length - 2) {
                roundx = seekbarHeight / 2;
                roundy = seekbarHeight / 2;
                RectF r2 = new RectF(r);//用于覆盖左侧圆角
                r2.right = r.left + seekbarHeight / 2;
                mCanvas.drawRoundRect(r2, 0, 0, paint);
            } else if (i == scale.length - 1) {//最后一个圆边矩形
                roundx = seekbarHeight / 2;
                roundy = seekbarHeight / 2;
            }
            mCanvas.drawRoundRect(r, roundx, roundy, paint);
            startAdd = (int) (r.right);
            // After the second-to-last segment the cursor skips the wider gap, after earlier
            // segments it skips seekbarSpace, and after the last it stops.
            if (i == scale.length - 2) {
                startAdd = startAdd + lastRightSpace;//当前右边距+下一个左边距
            } else if (i < scale.length - 2) {
                startAdd = startAdd + seekbarSpace;//当前右边距+下一个左边距
            }
        }
    }

    @Override
    protected void drawMarkSeek(Canvas canvas, int progresswidth) {
        if(marks == null || marks.length == 0 || scale ==null || scale.length == 0){
            return;
        }
        if(scale.length >= marks.length){
            return;
        }
        int scalecount = 0; //scale之和
        for (int i = 0; i < scale.length; i++) {
            scalecount += scale[i];
        }

        int lastRightSpace = DensityUtil.dip2px(SEEKBAR_LAST_SPACE);
        int itemSeekBarWidth = (progresswidth - (scale.length - 2) * seekbarSpace
                - lastRightSpace);//扣除间距后分给各段的总宽度
        int currentLeft = 0;
        int wideMax = 0;
        // Label baselines sit below the thumb, at markPaddingTop plus the text ascent plus
        // thumbHeight.
        int baseheigth = ImageUtils.getTextAscent(markNorPaint);
        Paint paint;
        for (int i = 0; i < scale.length; i++) {
            //用于绘制标记文字
            if (isMarksSel[i]){
                paint = markSelPaint;
            } else {
                paint = markNorPaint;
            }
            float left = 0;
            if(i == 0){
                left = 0;
            }else {
                // The first label starts flush at 0. Later labels are centred half a seekbarSpace
                // left of their segment's start, so they sit in the gap before it: in the example,
                // label 1 centres at 101 - 5 = 96 px.
                left = currentLeft - seekbarSpace / 2 - ImageUtils.getTextWidth(
                        marks[i], paint) / 2;
            }
            canvas.drawText(marks[i], left,
                     markPaddingTop+ baseheigth+thumbHeight,
                    paint);
            // When the loop ends, wideMax still holds the last segment's width, which the wrapped
            // final label relies on.
            wideMax = (int) (itemSeekBarWidth * ((float) scale[i] / scalecount));
            currentLeft += wideMax;
            if (i == scale.length - 2) {
                currentLeft += lastRightSpace;//当前右边距+下一个左边距
            } else if (i < scale.length - 2) {
                currentLeft += seekbarSpace;
            }
        }

        //最后一个文字在最后一段宽度内居中换行绘制
        paint = isMarksSel[marks.length - 1] ? markSelPaint : markNorPaint;
        // Copying the chosen paint lets the wrapped label follow the same selected or normal
        // styling as the other labels.
        textpaint.set(paint);
        StaticLayout layout = new StaticLayout(marks[marks.length-1], textpaint, wideMax
                , Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        layout.getHeight();
        canvas.save();
        // The origin moves back one last-segment width from the right end, to x 217 in the
        // example, and down to the label row. save and restore keep this translation from
        // affecting later drawing.
        canvas.translate(progresswidth-wideMax , markPaddingTop+ thumbHeight);
        layout.draw(canvas);
        canvas.restore();
    }


    @Override
    protected void rectifyMark() {
        if(scale == null  || scale.length==0){
            return;
        }

        // Progress is compared directly with percentages of the width below, so it is treated as a
        // value from 0 to 100.
        int progress = getProgress();
        int width = getMeasuredWidth();

        int wideMax = 0;

        int scalecount = 0;
        for(int i =0;i<scale.length;i++){
            scalecount +=scale[i];
        }

        int lastRightSpace = DensityUtil.dip2px(SEEKBAR_LAST_SPACE);
        int itemSeekBarWidth = (width-(scale.length-2)*seekbarSpace
                -lastRightSpace);//扣除间距后分给各段的总宽度
        float currentLeft = 0.0F;

        // 分点的进度位置
        float[] scales = new float[scale.length+1];
        float[] pScales = new float[scale.length+1];

        for (int i = 0; i < scale.length; i++) {
            if(i == 0){
                scales[i] =  0;
                pScales[i] =  0;
            }else {
                scales[i] =  currentLeft;
                // 总体进度百分比
                pScales[i] =  ( scales[i]/ (float) width)*100f;
            }
            wideMax = (int) (itemSeekBarWidth * ((float) scale[i] / scalecount));
            currentLeft = currentLeft + wideMax;
            if (i == scale.length - 2) {
                currentLeft += lastRightSpace;//当前右边距+下一个左边距
            } else if (i < scale.length - 2) {
                currentLeft += seekbarSpace;
            }
        }
        scales[scale.length] = width ;
        pScales[scale.length] =   100f;




        // 吸附到最近的分点
        float realpro = 0;
        // The loop finds the first boundary at or above progress and chooses between it and the
        // boundary before it. Example: progress 10 meets 25.25 at i = 1; that boundary is 15.25
        // away and 0 is only 10 away, so progress animates to 0 with index 0.
        for (int i = 0 ;i <pScales.length ;i++  ){
            if(progress <= pScales[i]){
                if( i ==0){
                    realpro = pScales[i] ;
                }else {
                    realpro = pScales[i -1] ;
                }

                if(i < pScales.length - 2){
                    if(pScales[i]- progress  > progress - realpro){
                        animatorProgress(progress, (int) realpro  ,  i ==0 ? i:i-1);
                    }else {
                        animatorProgress(progress, (int) pScales[i] ,  i );
                    }
                } else if(i == pScales.length - 2){

                    animatorProgress(progress, (int) realpro  , i ==0 ? i:i-1) ;

                } else {
                    // Progress past the start of the last segment goes to the middle of that
                    // segment plus half the thumb width, as a percentage: with thumbWidth 40 the
                    // example gives (400 - 91.5 + 20) / 400 * 100, truncated to 82.
                    animatorProgress(progress, (int) ((width -(wideMax /2f)+(thumbWidth/2)) / (float)width * 100f) ,  i );

                }
                break;
            }
        }
    }

    @Override
    protected void calculate() {
        if(scale == null  || scale.length==0){
            return;
        }

        int scalecount = 0;
        for(int i =0;i<scale.length;i++){
            scalecount +=scale[i];
        }

        int width = getMeasuredWidth();

        int lastRightSpace = DensityUtil.dip2px(SEEKBAR_LAST_SPACE);
        int itemSeekBarWidth = (width-(scale.length-2)*seekbarSpace
                -lastRightSpace);//扣除间距后分给各段的总宽度
        int wideMax = 0;
        float currentLeft = 0.0F;
        // This is the same boundary walk as in rectifyMark, but it writes into the inherited
        // scales and pScales arrays, which need room for scale.length + 1 entries.
        for(int i =0;i<scale.length ;i++){
            if(i == 0){
                scales[i] =  0;
                pScales[i] =  0;
            }else {
                scales[i] =  currentLeft;
                // 总体进度百分比
                pScales[i] =  ( scales[i]/ (float) width)*100f;
            }
            wideMax = (int) (itemSeekBarWidth * ((float) scale[i] / scalecount));
            currentLeft = currentLeft + wideMax;
            if (i == scale.length - 2) {
                currentLeft += lastRightSpace;//当前右边距+下一个左边距
            } else if (i < scale.length - 2) {
                currentLeft += seekbarSpace;
            }
        }

        // The final slot holds the middle of the last segment shifted by half the thumb width, not
        // the right edge, matching the target rectifyMark uses past the last boundary; its
        // percentage is truncated to a whole number, 82 in the example.
        scales[scale.length] = width - (wideMax / 2f)+(thumbWidth/2);

        pScales[scale.length] =  (int)( (scales[scale.length])/ (float) width*100f);
        // The listener is notified only after both arrays are filled, so it reads finished
        // positions.
        if(listener != null){
            listener.onMeasureFinish();
        }
    }
}
