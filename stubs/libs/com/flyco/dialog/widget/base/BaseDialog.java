// Stand-in for FlycoDialog (com.flyco.dialog.widget.base.BaseDialog, not served by Maven Central):
// an android.app.Dialog whose content view is built by the subclass (onCreateView) and refreshed before each
// show (setUiBeforShow); centred, transparent window background, width = widthScale x screen width.
package com.flyco.dialog.widget.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    /** The view returned by onCreateView, set when the dialog is first created. */
    protected View mCreateView;
    protected float mWidthScale = 0.88f;
    protected Animator mShowAnim;
    protected Animator mDismissAnim;
    private boolean mDismissing;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Builds the dialog's content; called once, when the dialog is first shown. */
    public abstract View onCreateView();

    /** Fills the content with the current settings; called each time before the dialog shows. */
    public abstract void setUiBeforShow();

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public View getCreateView() {
        return mCreateView;
    }

    /** Dialog width as a fraction of the screen width. */
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        if (isShowing()) {
            setupWindow(getWindow());
        }
        return self();
    }

    /** Animator played on the content view when the dialog shows (null: none). */
    public T showAnim(Animator showAnim) {
        // This stub's showAnim takes a plain android Animator, and so does dismissAnim.
        // FlycoDialog's BaseDialog takes an animator set from the FlycoAnimation library for both.
        mShowAnim = showAnim;
        return self();
    }

    /** Animator played on the content view before the dialog goes away (null: none). */
    public T dismissAnim(Animator dismissAnim) {
        mDismissAnim = dismissAnim;
        return self();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCreateView = onCreateView();
        setContentView(mCreateView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        setupWindow(getWindow());
        if (mShowAnim != null && mCreateView != null) {
            mShowAnim.setTarget(mCreateView);
            mShowAnim.start();
        }
    }

    /** Sizes and places the window; subclasses change the gravity or size. */
    protected void setupWindow(Window window) {
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(0.5f);
        window.setGravity(Gravity.CENTER);
        window.setLayout(scaledWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected int scaledWidth() {
        if (mWidthScale <= 0) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return (int) (dm.widthPixels * mWidthScale);
    }

    @Override
    public void dismiss() {
        if (mDismissAnim != null && mCreateView != null && isShowing()) {
            if (mDismissing) {
                return;
            }
            mDismissing = true;
            mDismissAnim.setTarget(mCreateView);
            mDismissAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mDismissAnim.removeListener(this);
                    mDismissing = false;
                    BaseDialog.super.dismiss();
                }
            });
            mDismissAnim.start();
            return;
        }
        super.dismiss();
    }

    protected int dp2px(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics()) + 0.5f);
    }
}
