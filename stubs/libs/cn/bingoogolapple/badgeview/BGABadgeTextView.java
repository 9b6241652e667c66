/*
 * Stand-in for BGABadgeTextView of the BGABadgeView-Android library (cn.bingoogolapple.badgeview),
 * which the registry does not serve. Only what the project calls: the XML constructor and
 * showTextBadge / hiddenBadge. It is a TextView that draws a small red badge with the given text
 * in its top-right corner.
 */
package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Unlike the library's view, the badge style here is fixed (red fill, white 10sp text, 4dp
 * padding) and badge attributes in the XML are not read; the right padding also grows by 20dp (5 ×
 * 4dp) to leave room for the badge.
 */
public class BGABadgeTextView extends TextView {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    private final float padding;
    private String badgeText;
    private boolean showBadge;

    public BGABadgeTextView(Context context) {
        this(context, null);
    }

    public BGABadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BGABadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        badgePaint.setColor(Color.parseColor("#F5222D"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        // Room on the right for the badge.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + (int) (padding * 5), getPaddingBottom());
    }

    /** Shows the badge with the given text, e.g. a count "3". */
    public void showTextBadge(String badgeText) {
        this.badgeText = badgeText;
        this.showBadge = true;
        invalidate();
    }

    public void hiddenBadge() {
        this.showBadge = false;
        invalidate();
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showBadge) {
            return;
        }
        String text = badgeText == null ? "" : badgeText;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float height = textHeight + padding;
        float width = Math.max(height, textPaint.measureText(text) + padding * 2);
        float right = getWidth();
        badgeRect.set(right - width, 0, right, height);
        canvas.drawRoundRect(badgeRect, height / 2, height / 2, badgePaint);
        if (!text.isEmpty()) {
            float baseline = badgeRect.centerY() - (fm.ascent + fm.descent) / 2;
            canvas.drawText(text, badgeRect.centerX(), baseline, textPaint);
        }
    }
}
