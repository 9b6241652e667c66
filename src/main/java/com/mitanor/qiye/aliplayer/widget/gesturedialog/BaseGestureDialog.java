/*
 * Builds the shared popup window from one layout and exposes its text and image views for
 * subclasses to fill. It also provides a centred show and an integer clamp that the subclasses use
 * to keep gesture values in range.
 */
package com.mitanor.qiye.aliplayer.widget.gesturedialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitanor.qiye.R;

/**
 * A small popup in the middle of the player with an icon and a text, used by the seek, volume and
 * brightness gestures.
 */
public class BaseGestureDialog extends PopupWindow {
    protected final TextView mTextView;
    protected final ImageView mImageView;

    public BaseGestureDialog(Activity context) {
        super(context);
        // Inflated without a root, so the popup's size comes from the window settings below rather
        // than from the layout's root params.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gesture, null);
        mTextView = view.findViewById(R.id.gesture_text);
        mImageView = view.findViewById(R.id.gesture_image);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        // Not focusable, so the popup does not take input focus away from the activity while it is
        // showing.
        setFocusable(false);
        setOutsideTouchable(false);
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Assumes min is not above max. For example, clamp(130, 0, 100) is 100 and clamp(-5, 0, 100)
     * is 0.
     */
    protected static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
