// Stand-in for LabelsView (com.donkingliang.labels), which no public Maven registry serves.
// A ViewGroup that shows one TextView per label, laid out left to right in rows that wrap at the
// view's width. A tap on a label selects it (one label at a time) and is reported to the
// OnLabelClickListener; setSelects marks labels as selected. A selected label shows its selected
// background and text colour.
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends ViewGroup {

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    private static final int NORMAL_TEXT_COLOR = Color.parseColor("#333333");
    private static final int SELECTED_TEXT_COLOR = Color.WHITE;
    private static final int NORMAL_BG_COLOR = Color.parseColor("#F2F2F2");
    private static final int SELECTED_BG_COLOR = Color.parseColor("#048FCD");

    private final List<Object> labelData = new ArrayList<>();
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final int labelPaddingH;
    private final int labelPaddingV;
    private OnLabelClickListener onLabelClickListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The label spacing and padding are fixed here and the AttributeSet is never read, unlike
        // LabelsView, which takes label text colour, text size, background, padding and margins
        // from its XML attributes.
        horizontalSpacing = dp(10);
        verticalSpacing = dp(10);
        labelPaddingH = dp(12);
        labelPaddingV = dp(5);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /** Replaces all labels: one TextView per item, its text given by the provider. */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        labelData.clear();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            T data = labels.get(i);
            TextView label = createLabel(i);
            labelData.add(data);
            CharSequence text = provider == null ? String.valueOf(data) : provider.getLabelText(label, i, data);
            label.setText(text);
            addView(label);
        }
    }

    private TextView createLabel(final int position) {
        final TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setPadding(labelPaddingH, labelPaddingV, labelPaddingH, labelPaddingV);
        label.setSingleLine(true);
        label.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{SELECTED_TEXT_COLOR, NORMAL_TEXT_COLOR}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, roundRect(SELECTED_BG_COLOR));
        background.addState(new int[]{}, roundRect(NORMAL_BG_COLOR));
        label.setBackground(background);
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap here always selects this label alone, while in LabelsView what a tap
                // selects depends on the select type the view is given.
                selectOnly(position);
                if (onLabelClickListener != null) {
                    onLabelClickListener.onLabelClick(label, labelData.get(position), position);
                }
            }
        });
        return label;
    }

    private GradientDrawable roundRect(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(4));
        return drawable;
    }

    private void selectOnly(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }

    /** Marks the labels at these positions as selected and every other label as not selected. */
    public void setSelects(int... positions) {
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = false;
            if (positions != null) {
                for (int p : positions) {
                    if (p == i) {
                        selected = true;
                        break;
                    }
                }
            }
            getChildAt(i).setSelected(selected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int contentWidth = 0;
        int contentHeight = 0;
        boolean lineHasChild = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = Math.min(child.getMeasuredWidth(), Math.max(0, maxLineWidth));
            int h = child.getMeasuredHeight();
            int needed = lineHasChild ? lineWidth + horizontalSpacing + w : w;
            if (lineHasChild && needed > maxLineWidth) {
                contentWidth = Math.max(contentWidth, lineWidth);
                contentHeight += lineHeight + verticalSpacing;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, h);
            }
            lineHasChild = true;
        }
        if (lineHasChild) {
            contentWidth = Math.max(contentWidth, lineWidth);
            contentHeight += lineHeight;
        }
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean lineHasChild = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = Math.min(child.getMeasuredWidth(), Math.max(0, maxRight - getPaddingLeft()));
            int h = child.getMeasuredHeight();
            if (lineHasChild && x + horizontalSpacing + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            } else if (lineHasChild) {
                x += horizontalSpacing;
            }
            child.layout(x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
            lineHasChild = true;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
