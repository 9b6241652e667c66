/*
 * Turns hex color strings into ARGB ints, adding a leading # when it is missing, and wraps text in
 * an HTML font tag. Empty input or any parse failure yields the caller's default, or fully
 * transparent 0 in the one-argument form.
 */
package com.mitanor.base.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * 颜色转换操作类
 */
public class ColorUtils {


    public static int parseColor(String hexColor, int defColor) {
        if (TextUtils.isEmpty(hexColor)) {
            return defColor;
        } else {
            try {
                // Example: "ff0000" becomes "#ff0000" and parses to opaque red; "#80ff0000" keeps
                // its alpha byte.
                return Color.parseColor(hexColor.startsWith("#") ? hexColor : "#" + hexColor);
            } catch (Exception e) {
                return defColor;
            }
        }
    }

    public static int parseColor(String hexColor) {
        if (TextUtils.isEmpty(hexColor)) {
            return 0x00000000;
        } else {
            try {
                return Color.parseColor(hexColor.startsWith("#") ? hexColor : "#" + hexColor);
            } catch (Exception e) {
                return 0x00000000;
            }
        }
    }

    /**
     * 设置文字颜色
     */
    public static String setTextColor(String text, String color) {
        // The color is expected without a leading #, since one is prepended; the markup can be
        // rendered with DeprecatedUtil.fromHtml.
        String colorText = "<font color=#" + color + ">" + text + "</font>";
        return colorText;
    }

}
