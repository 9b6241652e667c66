/*
 * Single-line text view that, once setNeedAdaptation(true) is called, shrinks its text size so
 * that the first two characters fit the padded measured width. It starts from 15 sp. The size is
 * recomputed whenever the text changes and on every measure and draw pass.
 */
package com.mitanor.qiye.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.mitanor.base.utils.DensityUtil;

public class AutoAlignTextView extends AppCompatTextView {
    public static final String TAG="AutoAlignTextView";

    private float maxWidth;
    private int maxTextSize;
    private boolean isNeedAdaptation;
    /**
     * 支持换算的最大字符串长度
     */
    public static final int MAX_TEXT_LENGTH = 2;

    public AutoAlignTextView(Context context) {
        super(context);
        init(context, null);
    }

    public AutoAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    public AutoAlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        setMaxLines(1);
        // The field isNeedAdaptation defaults to false. Calls to adjustTvTextSize made from the
        // superclass constructor therefore return before maxTextSize is set here.
        maxTextSize = DensityUtil.sp2px(15);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        adjustTvTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        adjustTvTextSize();
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        adjustTvTextSize();
    }

    public void setNeedAdaptation(boolean isFlag){
        isNeedAdaptation = isFlag;
    }

    /**
     * 根据宽度适配TextView中字体大小
     */
    private void adjustTvTextSize() {
        try {
            if(!isNeedAdaptation){
                return;
            }
            String text = getText() == null ? "" : getText().toString();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // Only the first two characters are measured, so longer text is sized as if it were
            // two characters long.
            if(text.length() > 2) {
                text = text.substring(0, MAX_TEXT_LENGTH);
            }
            maxWidth = getMeasuredWidth();
            int availableWidth = (int) (maxWidth - getPaddingLeft() - getPaddingRight());
            if(availableWidth <= 0) {
                return;
            }
            float textSize = maxTextSize;
            TextPaint tp = new TextPaint(getPaint());
            tp.setTextSize(textSize);
            float realLength = tp.measureText(text); //文字的实际长度
            float expectLength = availableWidth;      //要求的长度 TextView的宽度
            // The size drops 1 px per step from the maximum until the sample fits. Example: with a
            // 45 px start, a width of 90 px against 30 px available shrinks until the measured
            // length is at most 30.
            while (realLength > expectLength) {
                textSize -= 1;
                if(textSize <= 0) {
                    break;
                }
                tp.setTextSize(textSize);
                realLength = tp.measureText(text);
            }

            // If the size reaches 0 without fitting, the maximum is used instead of a size of
            // zero.
            if(textSize <= 0) {
                textSize = maxTextSize;
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            return;
        }catch (Exception e) {
        }

    }
}
