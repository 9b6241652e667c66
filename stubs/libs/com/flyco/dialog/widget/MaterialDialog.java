// Stand-in for FlycoDialog (com.flyco.dialog.widget.MaterialDialog, not served by Maven Central):
// a Material-style alert: left-aligned title and content, text buttons aligned to the right
// (middle, left, right from left to right).
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.flyco.dialog.widget.internal.BaseAlertDialog;

public class MaterialDialog extends BaseAlertDialog<MaterialDialog> {

    public MaterialDialog(Context context) {
        super(context);
        mTitleTextColor = Color.parseColor("#DE000000");
        mTitleTextSize = 22f;
        mContentTextColor = Color.parseColor("#8a000000");
        mContentTextSize = 16f;
        int accent = Color.parseColor("#383838");
        mBtnTextColors[0] = accent;
        mBtnTextColors[1] = accent;
        mBtnTextColors[2] = accent;
    }

    @Override
    public View onCreateView() {
        mLlContainer.removeAllViews();
        int pad = dp2px(20);

        mTvTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        mTvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTvTitle.setPadding(pad, pad, pad, 0);
        mLlContainer.addView(mTvTitle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTvContent.setPadding(pad, pad, pad, pad);
        mLlContainer.addView(mTvContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mLlBtns.removeAllViews();
        mLlBtns.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mLlBtns.setPadding(dp2px(8), 0, dp2px(8), dp2px(8));
        int btnPad = dp2px(12);
        for (View b : new View[]{mTvBtnMiddle, mTvBtnLeft, mTvBtnRight}) {
            b.setPadding(btnPad, btnPad, btnPad, btnPad);
            mLlBtns.addView(b, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mLlContainer.addView(mLlBtns, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return mLlContainer;
    }

    @Override
    public void setUiBeforShow() {
        super.setUiBeforShow();
        float radius = dp2px(mCornerRadius);
        mLlContainer.setBackground(roundRect(mBgColor, radius, radius, radius, radius));
        float r = dp2px(2);
        mTvBtnLeft.setBackground(pressSelector(mBtnPressColor, r, r, r, r));
        mTvBtnRight.setBackground(pressSelector(mBtnPressColor, r, r, r, r));
        mTvBtnMiddle.setBackground(pressSelector(mBtnPressColor, r, r, r, r));
    }
}
