/*
 * Draws a row of equal text segments inside one rounded outline and lets a tap pick one. The
 * constructor reads the texts, text size, colours, corner radius and start index from attributes.
 * onMeasure sizes every segment to the widest text, and onDraw fills the selected segment, then
 * draws the outline, dividers and centred texts. onTouchEvent maps the down and up positions to
 * segments through indexAt. A segment counts as tapped only if the finger goes down and up in the
 * same segment, which becomes selected before the listener and performClick run.
 */
package com.mitanor.qiye.view.radioselectview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.mitanor.qiye.R;

/**
 * Segmented tab control: equal segments in a rounded outline, the selected one filled with the
 * select colour. The segment texts come from the XML attribute sc_texts, separated by "|"
 * (e.g. "周榜|月榜|总榜"). A tap selects a segment and tells the listener its index.
 */
public class SegmentControl extends View {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    /**
     * With no texts, nothing is drawn and touches go to the default View handling.
     */
    private String[] texts = new String[0];
    private int selectedIndex;
    private int selectColor;
    /**
     * 0 means unset; the texts of unselected segments then use selectColor.
     */
    private int normalTextColor;
    private float cornerRadius;
    private float strokeWidth;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path path = new Path();

    private OnSegmentControlClickListener listener;
    /**
     * Segment under the last ACTION_DOWN, or -1 when no press is in progress.
     */
    private int downIndex = -1;

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Default text size of 14sp, converted to pixels.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        selectColor = Color.parseColor("#D19A4C");
        normalTextColor = 0;
        cornerRadius = 4 * density;
        // At least one pixel, so the outline stays visible at low density.
        strokeWidth = Math.max(1f, density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentControl);
            setTexts(a.getString(R.styleable.SegmentControl_sc_texts));
            textSize = a.getDimension(R.styleable.SegmentControl_sc_textSize, textSize);
            selectColor = a.getColor(R.styleable.SegmentControl_sc_selectedColor, selectColor);
            normalTextColor = a.getColor(R.styleable.SegmentControl_sc_normalColor, 0);
            cornerRadius = a.getDimension(R.styleable.SegmentControl_sc_cornerRadius, cornerRadius);
            selectedIndex = a.getInt(R.styleable.SegmentControl_sc_selectedIndex, 0);
            a.recycle();
        }
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    /** Segment texts separated by "|". */
    public void setTexts(String joined) {
        // split takes a regex, so the bar is escaped; "a|b|" gives two texts because split drops
        // trailing empty strings, while "a||b" keeps an empty middle one.
        texts = TextUtils.isEmpty(joined) ? new String[0] : joined.split("\\|");
        // An index past the new list falls back to the first segment.
        if (selectedIndex >= texts.length) {
            selectedIndex = 0;
        }
        // New texts can change the measured width, so both a layout and a redraw are requested.
        requestLayout();
        invalidate();
    }

    public void setSelectedIndex(int index) {
        // Negative indices are ignored; with no texts any non-negative index is accepted, and a
        // later setTexts brings it back in range.
        if (index < 0 || (texts.length > 0 && index >= texts.length)) {
            return;
        }
        selectedIndex = index;
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Colour of the outline, the selected segment and the other texts, as a colour resource. */
    public void setSelectColor(@ColorRes int colorRes) {
        selectColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        float maxTextWidth = 0;
        for (String t : texts) {
            maxTextWidth = Math.max(maxTextWidth, textPaint.measureText(t));
        }
        float density = getResources().getDisplayMetrics().density;
        // Every segment gets the widest text plus 24dp. Example at density 2 with a widest text of
        // 56px and three texts: (56 + 48) * 3 = 312px plus padding. Math.max keeps one slot of
        // width when there are no texts.
        int desiredWidth = (int) ((maxTextWidth + 24 * density) * Math.max(1, texts.length)) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = textHeight + (int) (12 * density) + getPaddingTop() + getPaddingBottom();
        // resolveSize uses the exact size under EXACTLY and caps the desired size at the limit
        // under AT_MOST.
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = texts.length;
        if (count == 0) {
            return;
        }
        // Inset by half the stroke, so the outline is drawn wholly inside the padded area.
        float half = strokeWidth / 2f;
        float left = getPaddingLeft() + half;
        float top = getPaddingTop() + half;
        float right = getWidth() - getPaddingRight() - half;
        float bottom = getHeight() - getPaddingBottom() - half;
        // Example: 300px of inner width and three texts gives 100px segments.
        float segmentWidth = (right - left) / count;

        // selected segment
        fillPaint.setColor(selectColor);
        float selLeft = left + segmentWidth * selectedIndex;
        float selRight = selLeft + segmentWidth;
        // Radii come in (x, y) pairs for top-left, top-right, bottom-right and bottom-left. Only
        // the ends that meet the outline's corners are rounded, so a middle selection is a plain
        // rectangle.
        float[] radii = new float[8];
        if (selectedIndex == 0) {
            radii[0] = radii[1] = radii[6] = radii[7] = cornerRadius;
        }
        if (selectedIndex == count - 1) {
            radii[2] = radii[3] = radii[4] = radii[5] = cornerRadius;
        }
        path.reset();
        rect.set(selLeft, top, selRight, bottom);
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, fillPaint);

        // outline and dividers
        strokePaint.setColor(selectColor);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint);
        // Dividers go only between segments, count - 1 of them.
        for (int i = 1; i < count; i++) {
            float x = left + segmentWidth * i;
            canvas.drawLine(x, top, x, bottom, strokePaint);
        }

        // texts
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text vertically: ascent is negative, so subtracting the middle of ascent and
        // descent puts the baseline below the centre line.
        float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < count; i++) {
            // White text on the filled segment.
            textPaint.setColor(i == selectedIndex ? Color.WHITE : (normalTextColor != 0 ? normalTextColor : selectColor));
            canvas.drawText(texts[i], left + segmentWidth * i + segmentWidth / 2f, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (texts.length == 0 || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on DOWN keeps the rest of the press coming to this view.
                downIndex = indexAt(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                int upIndex = indexAt(event.getX());
                // A press that slid into another segment or off the control selects nothing.
                if (upIndex >= 0 && upIndex == downIndex) {
                    setSelectedIndex(upIndex);
                    if (listener != null) {
                        listener.onSegmentControlClick(upIndex);
                    }
                    // Called after the listener, so a regular OnClickListener also fires and
                    // accessibility sees the click.
                    performClick();
                }
                downIndex = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                downIndex = -1;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private int indexAt(float x) {
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Touches in the padding, or before the view has a width, give -1.
        if (width <= 0 || x < left || x > left + width) {
            return -1;
        }
        // Example: a 300px width with three texts and x - left = 250 gives 250 / 100 = segment 2;
        // min keeps a touch exactly on the right edge in the last segment.
        int index = (int) ((x - left) / (width / texts.length));
        return Math.min(index, texts.length - 1);
    }
}
