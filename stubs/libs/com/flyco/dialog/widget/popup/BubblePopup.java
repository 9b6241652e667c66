// Stand-in for FlycoDialog (com.flyco.dialog.widget.popup.BubblePopup, not served by Maven Central):
// shows the given content view in a rounded bubble with a small triangle pointing at the anchor view,
// below the anchor (Gravity.BOTTOM, the default) or above it (Gravity.TOP). A tap outside the bubble closes it.
package com.flyco.dialog.widget.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.flyco.dialog.widget.base.BaseDialog;

public class BubblePopup extends BaseDialog<BubblePopup> {
    private final View mContentView;
    private View mAnchorView;
    private int mGravity = Gravity.BOTTOM;
    private float mTriangleWidthDp = 12f;
    private float mTriangleHeightDp = 8f;
    private float mCornerRadiusDp = 4f;
    private int mBubbleColor = Color.WHITE;
    private BubbleLayout mBubble;

    public BubblePopup(Context context, View contentView) {
        super(context);
        mContentView = contentView;
        mWidthScale = 0f;
    }

    /** The view the triangle points at. */
    public BubblePopup anchorView(View anchorView) {
        mAnchorView = anchorView;
        return this;
    }

    /** Gravity.BOTTOM: bubble below the anchor; Gravity.TOP: above it. */
    public BubblePopup gravity(int gravity) {
        // Here any gravity other than Gravity.TOP quietly becomes Gravity.BOTTOM. FlycoDialog's
        // bubble popup throws IllegalArgumentException for any gravity other than TOP or BOTTOM.
        mGravity = gravity == Gravity.TOP ? Gravity.TOP : Gravity.BOTTOM;
        return this;
    }

    /** Triangle base width in dp. */
    public BubblePopup triangleWidth(float triangleWidth) {
        mTriangleWidthDp = triangleWidth;
        return this;
    }

    /** Triangle height in dp. */
    public BubblePopup triangleHeight(float triangleHeight) {
        mTriangleHeightDp = triangleHeight;
        return this;
    }

    /** Bubble corner radius in dp. */
    public BubblePopup cornerRadius(float cornerRadius) {
        mCornerRadiusDp = cornerRadius;
        return this;
    }

    @Override
    public View onCreateView() {
        Context context = getContext();
        PositioningLayout root = new PositioningLayout(context);
        root.setOnClickListener(v -> dismiss());
        mBubble = new BubbleLayout(context);
        mBubble.setClickable(true);
        if (mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        mBubble.addView(mContentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mBubble, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void setUiBeforShow() {
        int triangleHeight = dp2px(mTriangleHeightDp);
        if (mGravity == Gravity.TOP) {
            mBubble.setPadding(0, 0, 0, triangleHeight);
        } else {
            mBubble.setPadding(0, triangleHeight, 0, 0);
        }
        mBubble.requestLayout();
        mBubble.invalidate();
    }

    /** A full-screen transparent window, so the bubble can be put next to the anchor. */
    @Override
    protected void setupWindow(Window window) {
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.TOP | Gravity.START);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Lays the bubble out next to the anchor and remembers where its triangle must point. */
    private class PositioningLayout extends FrameLayout {
        PositioningLayout(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (mBubble == null) {
                return;
            }
            int width = right - left;
            int height = bottom - top;
            int bw = mBubble.getMeasuredWidth();
            int bh = mBubble.getMeasuredHeight();
            int anchorCenterX = width / 2;
            int anchorTop = height / 2;
            int anchorBottom = height / 2;
            if (mAnchorView != null && mAnchorView.isAttachedToWindow()) {
                int[] rootLoc = new int[2];
                int[] anchorLoc = new int[2];
                getLocationOnScreen(rootLoc);
                mAnchorView.getLocationOnScreen(anchorLoc);
                anchorCenterX = anchorLoc[0] - rootLoc[0] + mAnchorView.getWidth() / 2;
                anchorTop = anchorLoc[1] - rootLoc[1];
                anchorBottom = anchorTop + mAnchorView.getHeight();
            }
            int bx = Math.max(0, Math.min(anchorCenterX - bw / 2, width - bw));
            int by = mGravity == Gravity.TOP ? anchorTop - bh : anchorBottom;
            by = Math.max(0, Math.min(by, height - bh));
            mBubble.layout(bx, by, bx + bw, by + bh);
            mBubble.setTriangleX(anchorCenterX - bx);
        }
    }

    /** Draws the rounded body and the triangle behind the content. */
    private class BubbleLayout extends FrameLayout {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final RectF mRect = new RectF();
        private float mTriangleX = -1;

        BubbleLayout(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        void setTriangleX(float x) {
            if (mTriangleX != x) {
                mTriangleX = x;
                invalidate();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float th = dp2px(mTriangleHeightDp);
            float tw = dp2px(mTriangleWidthDp);
            float r = dp2px(mCornerRadiusDp);
            int w = getWidth();
            int h = getHeight();
            boolean pointsUp = mGravity != Gravity.TOP;
            if (pointsUp) {
                mRect.set(0, th, w, h);
            } else {
                mRect.set(0, 0, w, h - th);
            }
            mPaint.setColor(mBubbleColor);
            canvas.drawRoundRect(mRect, r, r, mPaint);
            float cx = mTriangleX < 0 ? w / 2f : mTriangleX;
            float min = r + tw / 2f;
            float max = w - r - tw / 2f;
            if (min <= max) {
                cx = Math.max(min, Math.min(cx, max));
            } else {
                cx = w / 2f;
            }
            mPath.reset();
            if (pointsUp) {
                mPath.moveTo(cx - tw / 2f, th);
                mPath.lineTo(cx, 0);
                mPath.lineTo(cx + tw / 2f, th);
            } else {
                mPath.moveTo(cx - tw / 2f, h - th);
                mPath.lineTo(cx, h);
                mPath.lineTo(cx + tw / 2f, h - th);
            }
            mPath.close();
            canvas.drawPath(mPath, mPaint);
            super.onDraw(canvas);
        }
    }
}
