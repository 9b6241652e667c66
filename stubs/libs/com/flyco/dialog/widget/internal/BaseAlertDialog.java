// Stand-in for FlycoDialog (com.flyco.dialog.widget.internal.BaseAlertDialog, not served by Maven Central):
// base of the alert dialogs. Holds the title, content and up to three buttons (left, right, middle) with their
// texts, colours and sizes; the chain setters return T. Subclasses arrange the widgets in onCreateView; this
// class fills them in setUiBeforShow and calls the listener of the tapped button.
package com.flyco.dialog.widget.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends BaseDialog<T> {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int MIDDLE = 2;

    /** Outer container the subclasses put the widgets in. */
    protected LinearLayout mLlContainer;
    protected TextView mTvTitle;
    protected TextView mTvContent;
    protected LinearLayout mLlBtns;
    protected TextView mTvBtnLeft;
    protected TextView mTvBtnRight;
    protected TextView mTvBtnMiddle;

    protected String mTitle = "温馨提示";
    protected boolean mIsTitleShow = true;
    protected int mTitleTextColor = Color.parseColor("#333333");
    protected float mTitleTextSize = 17f;
    protected String mContent = "";
    protected int mContentGravity = Gravity.CENTER_VERTICAL | Gravity.START;
    protected int mContentTextColor = Color.parseColor("#383838");
    protected float mContentTextSize = 15f;
    /** Number of buttons shown: 1 (left), 2 (left, right) or 3 (left, middle, right). */
    protected int mBtnNum = 2;
    private boolean mBtnNumSet;
    protected final String[] mBtnTexts = {"取消", "确定", "继续"};
    protected final int[] mBtnTextColors = {Color.parseColor("#8a000000"), Color.parseColor("#8a000000"),
            Color.parseColor("#8a000000")};
    protected final float[] mBtnTextSizes = {15f, 15f, 15f};
    protected int mBtnPressColor = Color.parseColor("#E3E3E3");
    protected int mBgColor = Color.WHITE;
    /** Corner radius in dp. */
    protected float mCornerRadius = 3f;
    protected int mDividerColor = Color.parseColor("#DCDCDC");

    protected OnBtnClickL mOnBtnLeftClickL;
    protected OnBtnClickL mOnBtnRightClickL;
    protected OnBtnClickL mOnBtnMiddleClickL;

    public BaseAlertDialog(Context context) {
        super(context);
        mWidthScale = 0.88f;
        mLlContainer = new LinearLayout(context);
        mLlContainer.setOrientation(LinearLayout.VERTICAL);
        mTvTitle = new TextView(context);
        mTvContent = new TextView(context);
        mLlBtns = new LinearLayout(context);
        mLlBtns.setOrientation(LinearLayout.HORIZONTAL);
        mTvBtnLeft = newButton(context);
        mTvBtnRight = newButton(context);
        mTvBtnMiddle = newButton(context);
        mTvBtnLeft.setOnClickListener(v -> onButton(mOnBtnLeftClickL));
        mTvBtnRight.setOnClickListener(v -> onButton(mOnBtnRightClickL));
        mTvBtnMiddle.setOnClickListener(v -> onButton(mOnBtnMiddleClickL));
    }

    private static TextView newButton(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine();
        tv.setClickable(true);
        return tv;
    }

    /** A button without a listener just closes the dialog. */
    private void onButton(OnBtnClickL listener) {
        if (listener != null) {
            listener.onBtnClick();
        } else {
            dismiss();
        }
    }

    /** Re-applies the settings when a setter runs on a dialog already on screen. */
    protected void refreshIfShown() {
        if (mCreateView != null && isShowing()) {
            setUiBeforShow();
        }
    }

    @Override
    public void setUiBeforShow() {
        mTvTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);
        mTvTitle.setText(mTitle);
        mTvTitle.setTextColor(mTitleTextColor);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);

        mTvContent.setText(mContent);
        mTvContent.setGravity(mContentGravity);
        mTvContent.setTextColor(mContentTextColor);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentTextSize);

        TextView[] buttons = {mTvBtnLeft, mTvBtnRight, mTvBtnMiddle};
        for (int i = 0; i < 3; i++) {
            buttons[i].setText(mBtnTexts[i]);
            buttons[i].setTextColor(mBtnTextColors[i]);
            buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, mBtnTextSizes[i]);
        }
        mTvBtnLeft.setVisibility(View.VISIBLE);
        mTvBtnRight.setVisibility(mBtnNum >= 2 ? View.VISIBLE : View.GONE);
        mTvBtnMiddle.setVisibility(mBtnNum >= 3 ? View.VISIBLE : View.GONE);
    }

    // ---- chain setters ----

    public T isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        refreshIfShown();
        return self();
    }

    public T content(String content) {
        mContent = content;
        refreshIfShown();
        return self();
    }

    public T contentGravity(int contentGravity) {
        mContentGravity = contentGravity;
        refreshIfShown();
        return self();
    }

    public T contentTextColor(int contentTextColor) {
        mContentTextColor = contentTextColor;
        refreshIfShown();
        return self();
    }

    /** Number of buttons (1–3). Without it, the number of texts given to btnText decides. */
    public T btnNum(int btnNum) {
        if (btnNum < 1 || btnNum > 3) {
            throw new IllegalStateException("btnNum is [1,3]!");
        }
        mBtnNum = btnNum;
        mBtnNumSet = true;
        refreshIfShown();
        return self();
    }

    /** Button texts in the order left, right, middle. */
    public T btnText(String... btnTexts) {
        if (btnTexts == null || btnTexts.length < 1 || btnTexts.length > 3) {
            throw new IllegalStateException("range of param btnTexts length is [1,3]!");
        }
        System.arraycopy(btnTexts, 0, mBtnTexts, 0, btnTexts.length);
        if (!mBtnNumSet) {
            mBtnNum = btnTexts.length;
        }
        refreshIfShown();
        return self();
    }

    /** Button text colours in the order left, right, middle. */
    public T btnTextColor(int... btnTextColors) {
        if (btnTextColors == null || btnTextColors.length < 1 || btnTextColors.length > 3) {
            throw new IllegalStateException("range of param btnTextColors length is [1,3]!");
        }
        System.arraycopy(btnTextColors, 0, mBtnTextColors, 0, btnTextColors.length);
        refreshIfShown();
        return self();
    }

    /** Button text sizes (sp) in the order left, right, middle. */
    public T btnTextSize(float... btnTextSizes) {
        if (btnTextSizes == null || btnTextSizes.length < 1 || btnTextSizes.length > 3) {
            throw new IllegalStateException("range of param btnTextSizes length is [1,3]!");
        }
        System.arraycopy(btnTextSizes, 0, mBtnTextSizes, 0, btnTextSizes.length);
        refreshIfShown();
        return self();
    }

    /** Background colour of a pressed button. */
    public T btnPressColor(int btnPressColor) {
        mBtnPressColor = btnPressColor;
        refreshIfShown();
        return self();
    }

    public T bgColor(int bgColor) {
        mBgColor = bgColor;
        refreshIfShown();
        return self();
    }

    /** Corner radius of the dialog in dp. */
    public T cornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
        refreshIfShown();
        return self();
    }

    public T dividerColor(int dividerColor) {
        mDividerColor = dividerColor;
        refreshIfShown();
        return self();
    }

    /**
     * Listeners in the order left, right, middle button. A button with no listener closes the
     * dialog when tapped.
     */
    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        if (onBtnClickLs == null || onBtnClickLs.length < 1 || onBtnClickLs.length > 3) {
            throw new IllegalStateException("range of param onBtnClickLs length is [1,3]!");
        }
        mOnBtnLeftClickL = onBtnClickLs[0];
        mOnBtnRightClickL = onBtnClickLs.length > 1 ? onBtnClickLs[1] : null;
        mOnBtnMiddleClickL = onBtnClickLs.length > 2 ? onBtnClickLs[2] : null;
    }

    /**
     * One listener, for the left (single) button; lets Kotlin pass it as a trailing lambda, which a
     * vararg parameter does not allow.
     */
    public void setOnBtnClickL(OnBtnClickL onBtnClickL) {
        setOnBtnClickL(new OnBtnClickL[]{onBtnClickL});
    }

    // ---- drawables for subclasses ----

    /** Solid rounded background; radii in px (top-left, top-right, bottom-right, bottom-left). */
    protected static GradientDrawable roundRect(int color, float tl, float tr, float br, float bl) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        return d;
    }

    /** Transparent normally, pressColor while pressed, clipped to the given corners. */
    protected static Drawable pressSelector(int pressColor, float tl, float tr, float br, float bl) {
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_pressed}, roundRect(pressColor, tl, tr, br, bl));
        sld.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        return sld;
    }
}
