/*
 * Styles an activity's status bar: its background colour, whether content is drawn beneath it, and
 * whether its icons are dark or light. setStatusColor reads the decor view's current system UI
 * flags and adds or removes only the layout and light-status-bar bits it manages. It writes the
 * flags back once at the end, so flags set elsewhere survive. Below Android 5.0, where
 * setStatusBarColor is not available, it does nothing.
 */
package com.mitanor.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏样式
 */
public class StatusUtil {

    private StatusUtil() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("StatusUtil cannot be instantiated");
    }

    /**
     * 设置状态栏。
     *
     * @param activity      目标页面
     * @param isTranslate   true：沉浸式，内容延伸到状态栏下方，状态栏透明（color 不生效）；
     *                      false：内容在状态栏下方，状态栏背景为 color
     * @param isTextBlack   true：状态栏文字与图标为黑色，false：白色（Android 6.0 及以上生效）
     * @param color         状态栏背景色（颜色值，不是资源 id）
     */
    public static void setStatusColor(Activity activity, boolean isTranslate, boolean isTextBlack, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status bar would override setStatusBarColor. Clearing that flag and
        // requesting system bar backgrounds lets the window paint the bar colour itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        if (isTranslate) {
            // LAYOUT_STABLE keeps the insets the same whether or not the bars show, and content
            // now starts at the top of the screen.
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Only the fullscreen layout bit is removed, so content sits below the bar again;
            // LAYOUT_STABLE is left as it was.
            visibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.setStatusBarColor(color);
        }
        // The light status bar flag exists only from Android 6.0, so on 5.x isTextBlack can only
        // be approximated through the bar colour below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isTextBlack) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (isTextBlack && !isTranslate) {
            // Before 6.0 the status bar text is always white, so a light background is darkened
            // to keep it readable.
            window.setStatusBarColor(ColorUtils.parseColor("#66000000"));
        }
        // The flags are written once, so every change above takes effect together.
        decorView.setSystemUiVisibility(visibility);
    }
}
