/*
 * Lays out children left to right and wraps to a new row when the next child, margins included,
 * would pass the available width; each row is as tall as its tallest child plus margins. onMeasure
 * sizes the group from those rows and counts them in lineCount. onLayout forms the rows again from
 * the actual width, stores them in mAllViews and mLineHeight, and places each child. After every
 * layout the row count goes to the LineCountListener, and each child gets a fresh click handler
 * that reports it with its index. addTags fills the layout with TextViews built from TagBean
 * titles.
 */
package com.mitanor.qiye.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitanor.base.utils.DensityUtil;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.shukehttp.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

public class XCFlowLayout extends ViewGroup {
    /**
     * 存储所有的line,以及每一行的垂直高度
     */
    private List<List<View>> mAllViews = new ArrayList<List<View>>();
    private List<Integer> mLineHeight = new ArrayList<Integer>();
    /**
     * Set by the most recent onMeasure and reported after layout; it starts at 1, so an empty
     * layout reports one row.
     */
    private int lineCount;
    private LineCountListener countListener;
    private OnItemClickListener clickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public void setCountListener(LineCountListener lineCountListener) {
        this.countListener = lineCountListener;
    }

    public XCFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XCFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCFlowLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a provisional size, which the setMeasuredDimension call below
        // replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // 记录如果是wrap_content，记录宽度
        int width = 0;
        int height = 0;
        lineCount = 1;
        // 记录每一行的宽度，width不断取最大宽度
        int lineWidth = 0;
        // 每一行的高度，累加至height
        int lineHeight = 0;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // 测量子View的宽和高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // 得到LayoutParams
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // 子View占据的宽度
            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            // 子View占据的高度
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;
            // 换行时候
            if (lineWidth + childWidth > sizeWidth) {
                // Example: with width 300 and children taking 120, 120 and 100 px with margins,
                // the third would reach 340. It starts row two with lineWidth 100, while the first
                // row's 240 px and its height are folded into the totals.
                lineCount++;
                // 取最大的
                width = Math.max(width, Math.max(lineWidth, childWidth));
                lineWidth = childWidth;
                // 叠加行高
                height += lineHeight;
                lineHeight = childHeight;
            } else { // 不换行情况
                // 叠加行宽
                lineWidth += childWidth;
                // 得到当前行最大的高度
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // 如果是最后一个，则将当前记录的最大宽度和当前lineWidth做比较
            if (i == cCount - 1) {
                // A row is only closed when a later child wraps, so the last row's width and
                // height are added here; with no children this never runs and the size stays 0 by
                // 0.
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }
        // Only EXACTLY specs keep the given size; any other mode reports the widest row and the
        // sum of the row heights.
        setMeasuredDimension(
                modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width,
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both lists are appended to below, so they are cleared first to keep rows from earlier
        // layouts from piling up.
        mAllViews.clear();
        mLineHeight.clear();
        // 当前ViewGroup的宽度
        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        // 存储每一行所有的childView
        List<View> lineViews = new ArrayList<View>();
        int cCount = getChildCount();
        // 遍历所有的孩子
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // 如果需要换行
            if (childWidth + lp.leftMargin + lp.rightMargin + lineWidth > width) {
                // 记录LineHeight
                mLineHeight.add(lineHeight);
                // 记录当前行的Views
                mAllViews.add(lineViews);
                // 重置我们的行宽和行高
                lineWidth = 0;
                lineHeight = 0;
                // 重置行的lineViews
                lineViews = new ArrayList<View>();
            }
            // 叠加我们每一行的行宽和行高
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);
            lineViews.add(child);
        }
        // 处理最后一行
        mLineHeight.add(lineHeight);
        mAllViews.add(lineViews);
        // 调用children的layout方法布局
        int left = 0;
        int top = 0;
        // children
        int lineNum = mAllViews.size();
        for (int i = 0; i < lineNum; i++) {
            lineViews = mAllViews.get(i);
            lineHeight = mLineHeight.get(i);
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // Gone children were still counted when the rows were formed but are skipped here,
                // so the next child on the row takes their place.
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                // The x cursor moves by the child's width plus both margins; each row then
                // restarts at x 0 and moves down by its recorded height.
                left += child.getMeasuredWidth() + lp.rightMargin
                        + lp.leftMargin;
            }
            left = 0;
            top += lineHeight;

        }
        if (countListener != null) {
            countListener.onLineCount(lineCount);
        }
        // Runs after every layout and replaces each child's click handler; position is the child's
        // index in the group, not its place within a row.
        registerClickListener();
    }

    private void registerClickListener() {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final int position = i;
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onAllItemClick(child, position);
                    }
                }
            });
        }

    }

    /**
     * 与当前ViewGroup对应的LayoutParams
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // onMeasure and onLayout cast every child's params to MarginLayoutParams, so children
        // inflated from XML, and children added without params, get that type from these two
        // methods.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public MarginLayoutParams getParams() {
        MarginLayoutParams margin = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, unlike the dp-converted margins in addTags.
        margin.leftMargin = 25;
        margin.rightMargin = 20;
        margin.topMargin = 15;
        margin.bottomMargin = 15;
        return margin;
    }


    public void addTags(List<TagBean> tags) {

        // One params object is shared by every tag added in this call, so changing its margins
        // later changes them for all of those TextViews.
        MarginLayoutParams margin = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        margin.leftMargin = DensityUtil.dip2px(13);
        margin.rightMargin = DensityUtil.dip2px(10);
        margin.topMargin = DensityUtil.dip2px(5);
        margin.bottomMargin = DensityUtil.dip2px(5);
        // New tags are appended after any existing children; nothing is removed first.
        for (int i = 0; i < tags.size(); i++) {
            TextView tv = new TextView(UIUtils.getContext());
            tv.setText(tags.get(i).getTagTitle());
            tv.setPadding(DensityUtil.dip2px(13), DensityUtil.dip2px(5), DensityUtil.dip2px(13), DensityUtil.dip2px(5));
            addView(tv, margin);
        }
    }

    /**
     * Called after each layout with the row count from the most recent measure.
     */
    public interface LineCountListener {
        public void onLineCount(int lineCount);
    }
    /**
     * Receives the clicked child and its index among the group's children.
     */
    public interface OnItemClickListener{
        public void onAllItemClick(View v, int position);
    }
}
