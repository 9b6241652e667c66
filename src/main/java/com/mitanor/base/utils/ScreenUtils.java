/*
 * Gives the display size in pixels and computes heights for fixed-ratio images from a width. Sizes
 * come from the DisplayMetrics of the given Context's resources, or of the application context
 * when none is given. The height helpers multiply a width by a precomputed height-to-width ratio
 * and return an unrounded float.
 */
package com.mitanor.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与按固定宽高比计算的图片高度
 */
public class ScreenUtils {

    /** 书单封面、课程轮播图宽高比 339:153 */
    private static final float RATIO_339_153 = 153f / 339f;
    /** 我的页轮播图宽高比 339:94 */
    private static final float RATIO_339_94 = 94f / 339f;

    private ScreenUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("ScreenUtils cannot be instantiated");
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        // When the context is null, the metrics follow the application's resources rather than
        // those of a particular window.
        Context c = context != null ? context : UIUtils.getContext();
        return c.getResources().getDisplayMetrics();
    }

    /**
     * 屏幕（应用窗口）宽度，像素；context 为 null 时使用应用 Context
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenWidth() {
        return getScreenWidth(null);
    }

    /**
     * 屏幕（应用窗口）高度，像素，不含导航栏
     */
    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getScreenHeight() {
        return getScreenHeight(null);
    }

    /**
     * 书单封面高度，按宽 339 高 153 等比，如宽 678px → 306px
     */
    public static float getBookListHeight(int width) {
        // 153/339 ≈ 0.4513, so a width of 339 gives 153.0; callers round the float themselves.
        return width * RATIO_339_153;
    }

    /**
     * 课程页轮播图高度，按宽 339 高 153 等比
     */
    public static float getCourseBannerHeight(int width) {
        // This uses the same ratio as getBookListHeight, so a width of 1080 gives about 487.4.
        return width * RATIO_339_153;
    }

    /**
     * 我的页轮播图高度，按宽 339 高 94 等比，如宽 678px → 188px
     */
    public static float getMineBannerHeight(int width) {
        // 94/339 ≈ 0.2773, so a width of 1080 gives about 299.5.
        return width * RATIO_339_94;
    }
}
