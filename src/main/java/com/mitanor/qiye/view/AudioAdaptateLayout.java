/*
 * Sizes and centres the child FrameLayout with id cv_content inside this RelativeLayout, keeping a
 * strip of 8 dp free at the bottom. The child gets a fixed size of 165 by 231 dp when that fits.
 * Otherwise it is scaled to the available height with the same aspect ratio. onFinishInflate must
 * find the child first; without it, measuring and layout behave like a plain RelativeLayout.
 */
package com.mitanor.qiye.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mitanor.base.utils.DensityUtil;
import com.mitanor.qiye.R;

/**
 * 适配图纸大小，使其在屏幕上尽可能大的展示，以获取更好的视觉效果
 */
public class AudioAdaptateLayout  extends RelativeLayout {


    /**
     * 内容区域
     */
    private FrameLayout cvContent;
    /**
     * 内容区域的高度
     */
    private int cvHeight;
    /**
     * 内容区域的宽度
     */
    private int cvWidth;
    /**
     * 底部空间长度，用于预留底部尺寸
     */
    private int space;

    public  AudioAdaptateLayout(Context context) {
        super(context);
        init(context);
    }


    public  AudioAdaptateLayout (Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public  AudioAdaptateLayout (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public  AudioAdaptateLayout (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 初始化资源
     * @param context
     */
    private void init(Context context) {
        if(context == null) {
            return;
        }
        // Default child size and bottom reserve are converted to pixels once here, at
        // construction.
        cvWidth = DensityUtil.dip2px(165);
        cvHeight = DensityUtil.dip2px(231);

        space = DensityUtil.dip2px(8);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // The available height excludes the bottom reserve. If nothing is left, the measure that
        // super produced stands.
        height -= space;
        if(width <= 0 || height <= 0) {
            return;
        }
        if(cvContent != null) {
            try{
                int pageH = cvHeight;
                int pageW = cvWidth;
                //不需要进行转换的情况，直接调用子控件进行测量
                if (pageH <= height && pageW <= width) {
                    cvContent.measure(MeasureSpec.makeMeasureSpec(pageW, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(pageH, MeasureSpec.EXACTLY));
                    return;
                }
                // Otherwise the width is scaled from the available height only. Example: a 330 by
                // 462 px default with 400 px available gives (330 * 400) / 462 = 285, so the child
                // is measured at 285 by 400.
                int changeW = (int) ((float) (pageW * height) / pageH);
                if(changeW <= 0) {
                    return;
                }
                cvContent.measure(MeasureSpec.makeMeasureSpec(changeW, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }catch (Exception e) {
            }

        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(cvContent != null) {
            try{
                View v = cvContent;
                int myWidth = getMeasuredWidth();
                // The child is centred horizontally in the full width and vertically in the height
                // above the reserve. x is clamped to 0, while y is forced to 0 only when no height
                // remains.
                int myHeight = getMeasuredHeight() - space;
                int vw = v.getMeasuredWidth();
                int vh = v.getMeasuredHeight();
                int x = (myWidth - vw) / 2;
                int y = (myHeight - vh) / 2;
                x = Math.max(x, 0);
                y = myHeight > 0 ? y : 0;
                v.layout(x, y, x + vw, y + vh);
            }catch (Exception e) {
            }

        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cast requires cv_content to be a FrameLayout. If the id is absent, cvContent stays
        // null and both overrides skip the child.
        cvContent = (FrameLayout) findViewById(R.id.cv_content);
    }

}
