/*
 * Splits a dialog's setup between a builder and the fragment. getArgumentBundle writes the
 * builder's gravity and cancelable flag to a Bundle meant to become the fragment's arguments.
 * onCreate reads them back, defaulting to bottom and cancelable. onStart applies them to the
 * window each time the dialog starts. onCreateView removes the title bar and leaves the content to
 * setView.
 */
package com.mitanor.qiye.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mitanor.qiye.R;

/**
 * Base of the builder-made dialog fragments: a subclass supplies its content in
 * {@link #setView(LayoutInflater, ViewGroup, Bundle)} and a Builder whose settings travel in the
 * fragment arguments ({@link #getArgumentBundle(Builder)}), so they survive re-creation. The
 * window is transparent, full width, placed by the builder's gravity (bottom by default).
 */
public abstract class NewBaseDialogFragment extends DialogFragment {
    /**
     * Argument keys; only this class writes and reads them.
     */
    private static final String KEY_GRAVITY = "new_base_dialog_gravity";
    private static final String KEY_CANCELABLE = "new_base_dialog_cancelable";

    /** Told the dialog's result (e.g. true when the user confirmed). */
    protected DialogResultListener mDialogResultListener;

    /**
     * Defaults that apply when the fragment has no arguments; onCreate overwrites them when
     * arguments are present.
     */
    private int mGravity = Gravity.BOTTOM;
    private boolean mCancelable = true;

    /** The dialog's content view. */
    protected abstract View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** The builder's settings as fragment arguments. */
    public static Bundle getArgumentBundle(Builder builder) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GRAVITY, builder.gravity);
        bundle.putBoolean(KEY_CANCELABLE, builder.cancelable);
        return bundle;
    }

    public void setDialogResultListener(DialogResultListener dialogResultListener) {
        mDialogResultListener = dialogResultListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is created, so the dialog is built with
        // it.
        setStyle(STYLE_NORMAL, R.style.BaseDialogThemeNoBackground);
        Bundle args = getArguments();
        if (args != null) {
            mGravity = args.getInt(KEY_GRAVITY, Gravity.BOTTOM);
            mCancelable = args.getBoolean(KEY_CANCELABLE, true);
        }
        // This flag covers the back key; onStart applies the same flag to touches outside, so the
        // two always agree.
        setCancelable(mCancelable);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Requested before setView's content is attached to the dialog, which is required for
            // a window feature to take effect.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return setView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // There is no dialog when the fragment is shown embedded rather than as a dialog; the
        // window setup is then skipped.
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(mCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = mGravity;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /**
     * Settings of a dialog; B is the concrete builder (so the setters chain), D the dialog it
     * builds.
     */
    public abstract static class Builder<B extends Builder, D extends NewBaseDialogFragment> {
        /**
         * The same defaults as the fragment, so an untouched builder gives a bottom, cancelable
         * dialog.
         */
        int gravity = Gravity.BOTTOM;
        boolean cancelable = true;

        @SuppressWarnings("unchecked")
        public B setGravity(int gravity) {
            this.gravity = gravity;
            // This unchecked cast is correct only when B is the concrete builder's own type.
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return (B) this;
        }

        public abstract D build();
    }
}
