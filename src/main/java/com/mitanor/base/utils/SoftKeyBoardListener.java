/*
 * Detects keyboard show and hide from layout passes of an activity's window. setListener builds an
 * instance whose constructor registers a global layout listener. On each layout the listener
 * compares the visible frame height with the last accepted height. Only a change beyond the dp
 * threshold fires a callback and becomes the new baseline. The instance is reachable only through
 * that registration, so it lives as long as the view tree observer holds it.
 */
package com.mitanor.base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/收起监听。
 * Watches the visible frame of the activity's window: a drop of more than
 * {@link #KEYBOARD_MIN_HEIGHT_DP}dp is taken as the keyboard opening, a rise of the same as it
 * closing; the change in pixels is reported as the keyboard height. Needs a window that resizes or
 * pans for the keyboard (the default adjustResize/adjustPan), not adjustNothing.
 */
public class SoftKeyBoardListener {

    /** Smaller changes (e.g. the status bar showing) are not a keyboard. */
    private static final float KEYBOARD_MIN_HEIGHT_DP = 100f;

    /**
     * The decor view's observer covers layout passes of the whole window's view tree.
     */
    private final View rootView;
    private final int minKeyboardHeight;
    /** Visible height of the window when last checked; 0 before the first layout. */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        // The threshold is converted to pixels once, so 100dp at density 3.0 gives 300px.
        minKeyboardHeight = (int) (KEYBOARD_MIN_HEIGHT_DP
                * activity.getResources().getDisplayMetrics().density);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout only records the baseline, so a keyboard already open at that
                // moment is never reported.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // Example: with a baseline of 2200 and a visible height of 1400, the drop of 800
                // exceeds 300, so keyBoardShow(800) fires and the baseline becomes 1400.
                if (rootViewVisibleHeight - visibleHeight > minKeyboardHeight) {
                    if (listener != null) {
                        listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    // The baseline moves only when a callback case matches, so several small
                    // changes add up against the old baseline until one crosses the threshold.
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > minKeyboardHeight) {
                    if (listener != null) {
                        listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * Starts listening on the activity's window for as long as the window lives.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        // The callback checks listener for null, and the first layout only sets the baseline, so
        // setting the listener after registration loses no event.
        softKeyBoardListener.listener = listener;
    }

    /**
     * Both heights are the pixel change in the visible frame, so they always exceed the dp
     * threshold.
     */
    public interface OnSoftKeyBoardChangeListener {
        /**
         * @param height 键盘高度，像素
         */
        void keyBoardShow(int height);

        /**
         * @param height 键盘收起后可见区域增加的高度，像素
         */
        void keyBoardHide(int height);
    }
}
