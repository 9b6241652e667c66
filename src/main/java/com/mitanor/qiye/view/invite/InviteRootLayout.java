/*
 * Moves the header title after a normal FrameLayout layout, so that it sits in the empty band
 * above the invite template card. Child views are looked up once after inflation. onLayout
 * measures the gap between the template container's height and the card's height, using the single
 * template or, when a ViewPager is present, the smallest gap among its pages. It then places the
 * header's top at half that gap, and any exception leaves the default layout in place.
 */
package com.mitanor.qiye.view.invite;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.mitanor.qiye.R;

public class InviteRootLayout extends FrameLayout {

    // 邀请函模板布局
    private InviteTemplateItemView inviteTemplateItemView;
    private InviteTemplateItemContainerView inviteTemplateItemContainerView;
    private FrameLayout headerTitleLayout;
    // 模板分页显示容器
    private ViewPager viewPager;

    public InviteRootLayout(@NonNull Context context) {
        super(context);
    }

    public InviteRootLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InviteRootLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InviteRootLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each lookup yields null when no descendant has that id; a null pager selects the
        // single-template path in onLayout.
        inviteTemplateItemView = findViewById(R.id.invite_layout);
        inviteTemplateItemContainerView = findViewById(R.id.invite_template_container_layout);
        headerTitleLayout = findViewById(R.id.header_title_layout);
        viewPager = findViewById(R.id.viewpager_template);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        try {
            int topMargin = 0;
            // 逻辑：将标题往上移
            // 计算邀请函模板容器与邀请函模板真实大小之间的偏移量
            if (viewPager == null)
            {
                // Half the leftover height is the gap above a centered card, e.g. a container of
                // 600 and a card of 408 give 96.
                topMargin = (inviteTemplateItemContainerView.getMeasuredHeight() - inviteTemplateItemView.getMeasuredHeight()) / 2;
            }else
            {
                // Starts at the largest int so Math.min takes the first real gap; if no page
                // yields one, the value is reset to 0 below.
                topMargin = Integer.MAX_VALUE;
                for (int index=0;index<viewPager.getChildCount();++index)
                {
                    // Every pager child is cast to the container type; a child of another type
                    // throws, and the catch below then skips the header move.
                    InviteTemplateItemContainerView containerView = (InviteTemplateItemContainerView) viewPager.getChildAt(index);
                    if (containerView == null) continue;
                    InviteTemplateItemView itemView = containerView.findViewById(R.id.invite_layout);
                    if (itemView == null) continue;
                    int margin = (containerView.getMeasuredHeight() - itemView.getMeasuredHeight()) / 2;
                    topMargin = Math.min(margin, topMargin);
                }
                if (topMargin == Integer.MAX_VALUE) topMargin = 0;
            }

            if (topMargin > 0)
            {
                // The header moves by half the gap, e.g. a gap of 96 puts its top at 48, with a
                // left edge of 0 and its measured size kept.
                int translate = topMargin / 2;
                int l = 0;
                int t = 0 + translate;
                int r = l + headerTitleLayout.getMeasuredWidth();
                int b = t + headerTitleLayout.getMeasuredHeight();
                headerTitleLayout.layout(l,t,r,b);
            }

        }
        catch (Exception ex)
        {
        }
    }
}
