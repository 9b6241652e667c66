/*
 * Pads a container so its pages keep the 300:408 width-to-height ratio within the screen width
 * minus fixed side margins. init must run first to store the container and compute the maximum
 * page width. onMeasure then reads the container's measured height and chooses horizontal or
 * vertical padding plus a matching ViewPager page gap. setViewTreeObserver defers that step to the
 * first global layout, when a measured height exists.
 */
package com.mitanor.qiye.view.invite;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import com.mitanor.base.utils.DensityUtil;
import com.mitanor.base.utils.ScreenUtils;

public class InviteTemplateItemContainerHelper {
    private static final String TAG = "InviteContainerHelper";

    public static final int DEFAULT_WIDTH_SIZE = 300;
    public static final int DEFAULT_HEIGHT_SIZE = 408;
    // 右左间距
    private static final int RIGHT_LEFT_MARGIN = 38;

    // view pager间距
    private static final int CHILD_SPACE_SIZE = 24;

    private int screenWidth = 0;
    private int screenMargin = 0;
    private int childMaxWidth = 0;

    private ViewGroup container;
    public void init(Context context, ViewGroup container)
    {
        this.container = container;
        // With a null context the width fields stay 0, so later steps use a maximum page width of
        // 0.
        if (context == null) return;
        this.screenWidth = ScreenUtils.getScreenWidth(context);
        this.screenMargin = DensityUtil.dip2px(RIGHT_LEFT_MARGIN);
        this.childMaxWidth = screenWidth - (this.screenMargin*2);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (container == null) return;

        int height = container.getMeasuredHeight();
        // Width that fits the full height at the template ratio, e.g. a height of 816 gives 600.
        int calcWidth = height * DEFAULT_WIDTH_SIZE / DEFAULT_HEIGHT_SIZE;
        int calcHeight = this.childMaxWidth * DEFAULT_HEIGHT_SIZE / DEFAULT_WIDTH_SIZE;

        // 最大宽度模拟
        if (calcWidth <= this.childMaxWidth)
        {
            // 满值模拟
            // 重新计算间隙值
            int space = (this.childMaxWidth - calcWidth) / 2;
            // Height is the limit here, so the spare width is split evenly, e.g. a maximum of 1000
            // and a page of 600 add 200 per side beyond the screen margin; the page gap keeps
            // 24:300, giving 48 for a 600-wide page.
            container.setPadding(space+this.screenMargin,0,space+this.screenMargin,0);
            if (container instanceof ViewPager)
            {
                ((ViewPager)container).setPageMargin(calcWidth * CHILD_SPACE_SIZE / DEFAULT_WIDTH_SIZE);
            }
        }
        else
        {
            // 填充高度
            int topBottomSpace = (height - calcHeight) / 2;
            // Width is the limit here, so the spare height is split, e.g. a maximum of 600 gives a
            // page height of 816, and a 1224 container gets 204 at top and bottom.
            container.setPadding(this.screenMargin,topBottomSpace,this.screenMargin,topBottomSpace);
            if (container instanceof ViewPager)
            {
                ((ViewPager)container).setPageMargin(this.childMaxWidth * CHILD_SPACE_SIZE / DEFAULT_WIDTH_SIZE);
            }
        }

    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    public void setViewTreeObserver() {
        if (container == null || container.getViewTreeObserver()==null) return;
        try {
            container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    onMeasure(0,0);
                    // Removing the listener makes the calculation run once; requestLayout then
                    // applies the new padding.
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    container.requestLayout();
                }
            });
        }
        catch (Exception ex)
        {
        }

    }
}
