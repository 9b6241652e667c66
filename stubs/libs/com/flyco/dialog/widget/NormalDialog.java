// Stand-in for FlycoDialog (com.flyco.dialog.widget.NormalDialog, not served by Maven Central):
// an iOS-like alert: optional title, content, then a row of 1–3 equal buttons separated by divider lines,
// all on a rounded background.
package com.flyco.dialog.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.flyco.dialog.widget.internal.BaseAlertDialog;

public class NormalDialog extends BaseAlertDialog<NormalDialog> {
    /** Title centred over the content. */
    public static final int STYLE_ONE = 0;
    /** Title at the left with a line under it. */
    public static final int STYLE_TWO = 1;

    private int mStyle = STYLE_ONE;
    private View mVTitleLine;
    private View mVLineHorizontal;
    private View mVLineLeftMiddle;
    private View mVLineMiddleRight;

    public NormalDialog(Context context) {
        super(context);
    }

    /** STYLE_ONE or STYLE_TWO. */
    public NormalDialog style(int style) {
        mStyle = style;
        refreshIfShown();
        return this;
    }

    @Override
    public View onCreateView() {
        Context context = getContext();
        mLlContainer.removeAllViews();
        int padH = dp2px(15);

        mLlContainer.addView(mTvTitle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mVTitleLine = new View(context);
        mLlContainer.addView(mVTitleLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(1)));

        mTvContent.setPadding(padH, dp2px(15), padH, dp2px(20));
        mTvContent.setMinHeight(dp2px(68));
        mLlContainer.addView(mTvContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mVLineHorizontal = new View(context);
        mLlContainer.addView(mVLineHorizontal, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        mLlBtns.removeAllViews();
        mVLineLeftMiddle = new View(context);
        mVLineMiddleRight = new View(context);
        mLlBtns.addView(mTvBtnLeft, new LinearLayout.LayoutParams(0, dp2px(45), 1f));
        mLlBtns.addView(mVLineLeftMiddle, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        mLlBtns.addView(mTvBtnMiddle, new LinearLayout.LayoutParams(0, dp2px(45), 1f));
        mLlBtns.addView(mVLineMiddleRight, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        mLlBtns.addView(mTvBtnRight, new LinearLayout.LayoutParams(0, dp2px(45), 1f));
        mLlContainer.addView(mLlBtns, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return mLlContainer;
    }

    @Override
    public void setUiBeforShow() {
        super.setUiBeforShow();
        float radius = dp2px(mCornerRadius);
        int padH = dp2px(15);
        if (mStyle == STYLE_ONE) {
            mTvTitle.setGravity(Gravity.CENTER);
            mTvTitle.setPadding(padH, dp2px(15), padH, 0);
            mVTitleLine.setVisibility(View.GONE);
        } else {
            mTvTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            mTvTitle.setPadding(padH, dp2px(12), padH, dp2px(12));
            mVTitleLine.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);
            // The title line takes the title text colour in this stub, whereas FlycoDialog's
            // NormalDialog colours it with a separate title line colour set through
            // titleLineColor.
            mVTitleLine.setBackgroundColor(mTitleTextColor);
        }
        mLlContainer.setBackground(roundRect(mBgColor, radius, radius, radius, radius));
        mVLineHorizontal.setBackgroundColor(mDividerColor);
        mVLineLeftMiddle.setBackgroundColor(mDividerColor);
        mVLineMiddleRight.setBackgroundColor(mDividerColor);

        // visible order: left | middle | right
        mVLineLeftMiddle.setVisibility(mBtnNum >= 2 ? View.VISIBLE : View.GONE);
        mVLineMiddleRight.setVisibility(mBtnNum == 3 ? View.VISIBLE : View.GONE);
        if (mBtnNum == 1) {
            mTvBtnLeft.setBackground(pressSelector(mBtnPressColor, 0, 0, radius, radius));
        } else {
            mTvBtnLeft.setBackground(pressSelector(mBtnPressColor, 0, 0, 0, radius));
            mTvBtnRight.setBackground(pressSelector(mBtnPressColor, 0, 0, radius, 0));
            mTvBtnMiddle.setBackground(pressSelector(mBtnPressColor, 0, 0, 0, 0));
        }
    }
}
