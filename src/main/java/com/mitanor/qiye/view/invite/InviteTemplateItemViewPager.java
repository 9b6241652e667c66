/*
 * Inherits all its behavior from ClickableViewPager: the constructors call an empty init, and the
 * measure and layout overrides only delegate to the superclass.
 */
package com.mitanor.qiye.view.invite;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitanor.qiye.view.widget.ClickableViewPager;

/**
 * Only the context and context-plus-attributes constructors exist; the second is the one used when
 * the view is inflated from XML.
 */
public class InviteTemplateItemViewPager extends ClickableViewPager {
    public InviteTemplateItemViewPager(@NonNull Context context) {
        super(context);
        init(context,null);
    }

    public InviteTemplateItemViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
