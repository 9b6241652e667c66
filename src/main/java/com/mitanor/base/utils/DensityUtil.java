/*
 * Converts dp and sp values to pixels with the app context's display density, and reports the
 * screen size as text. Each call reads the current display metrics, so the results follow
 * configuration changes.
 */
package com.mitanor.base.utils;

import android.util.DisplayMetrics;

import com.mitanor.base.BaseApplication;

public class DensityUtil {
    private DensityUtil() {
    }

    /**
     * Dip 转换为 Px
     *
     * @param dipValue
     * @return
     */
    public static int dip2px(float dipValue) {
        final float scale = UIUtils.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values half up: 10dp at density 2.75 is
        // 27.5, which becomes 28.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Sp 转换为 Px
     *
     * @param spValue
     * @return
     */
    public static int sp2px(float spValue) {
        // This scales by density, as dip2px does, so the system font-scale setting plays no part.
        final float fontScale = UIUtils.getContext().getResources().getDisplayMetrics().density;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 获取手机分辨率 例如 1920*1080
     */
    public static String getDeviceResolution() {
        DisplayMetrics displayMetrics = BaseApplication.getApp().getResources().getDisplayMetrics();
        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;
        // Height comes first, so a portrait phone reports "1920*1080".
        return h + "*" + w;
    }
}
