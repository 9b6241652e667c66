// Stand-in for FlycoDialog (com.flyco.dialog.widget.base.BottomBaseDialog, not served by Maven Central):
// a BaseDialog that sits at the bottom of the screen, full width, and slides up when shown.
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {

    public BottomBaseDialog(Context context) {
        super(context);
        mWidthScale = 1f;
    }

    @Override
    protected void setupWindow(Window window) {
        super.setupWindow(window);
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(scaledWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mShowAnim == null && mCreateView != null) {
            mCreateView.setTranslationY(mContext.getResources().getDisplayMetrics().heightPixels);
            mCreateView.animate().translationY(0f).setDuration(250).start();
        }
    }
}
