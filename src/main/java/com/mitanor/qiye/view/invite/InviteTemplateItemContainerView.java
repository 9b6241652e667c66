/*
 * Gives every visible child exactly the width and height this view was offered, then centers the
 * first child inside this view's measured bounds. Centering only moves that child when its
 * measured size differs from this view's, as when the child sets its own size while measuring.
 */
package com.mitanor.qiye.view.invite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

// 模板每一嘎item
public class InviteTemplateItemContainerView extends FrameLayout {
    public InviteTemplateItemContainerView(@NonNull Context context) {
        super(context);
        init(context,null);
    }

    public InviteTemplateItemContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public InviteTemplateItemContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public InviteTemplateItemContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures first to set this view's own size; the loop then re-measures the
        // visible children, replacing the sizes it gave them. The spec sizes include padding,
        // which is not subtracted.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

        for (int i=0;i<this.getChildCount();++i)
        {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() != View.VISIBLE) continue;
            child.measure(MeasureSpec.makeMeasureSpec(measureWidth,MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(measureHeight,MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the first child is centered, and only when visible; any other children keep the
        // positions the superclass gave them, e.g. a 300x408 child in a 600x800 view lands at left
        // 150, top 196.
        if (getChildCount() == 0) return;
        if (getChildAt(0) == null || getChildAt(0).getVisibility() != View.VISIBLE) return;

        View child = getChildAt(0);
        int l = (getMeasuredWidth() - child.getMeasuredWidth()) / 2;
        int t = (getMeasuredHeight() - child.getMeasuredHeight()) / 2;
        int r = l + child.getMeasuredWidth();
        int b = t + child.getMeasuredHeight();
        getChildAt(0).layout(l,t,r,b);
    }
}
