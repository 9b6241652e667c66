/*
 * Shows and hides the soft keyboard for a given view through the InputMethodManager of that view's
 * context. Null views are ignored, and hiding needs the view attached to a window, since its
 * window token names the session to close.
 */
package com.mitanor.base.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtil {
    /**
     * Throwing here also stops creation by reflection, not just by the private access.
     */
    private KeyBoardUtil() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("KeyBoardUtil cannot be instantiated");
    }

    public static void openKeyboard(View mEditText) {
        if (mEditText != null) {
            // 显示键盘
            InputMethodManager inputManager =
                    (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Forced show, with a toggle when the show request is refused, so the keyboard opens even when the view lacks focus.
            if (!inputManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)) {
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }

    public static void closeKeyboard(View mEditText) {
        if (mEditText != null) {
            InputMethodManager input = (InputMethodManager)
                    mEditText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            // A view not attached to a window has no token, so nothing is hidden in that case.
            IBinder iBinder = mEditText.getWindowToken();
            //隐藏键盘
            if (iBinder != null) {
                // Flag 0 hides the keyboard whether it was shown explicitly or implicitly.
                input.hideSoftInputFromWindow(iBinder, 0);
            }

        }
    }

    /**
     * 隐藏键盘，并返回隐藏前键盘是否处于显示状态
     */
    public static boolean isShowKeyboard(View view) {
        if (view != null) {
            InputMethodManager input = (InputMethodManager)
                    view.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The result is the return value of the hide request, so it is false when the keyboard
            // was already hidden, for a detached view, and for a null view.
            if (view.getWindowToken() != null) {
              return   input.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        return false;
    }


}
