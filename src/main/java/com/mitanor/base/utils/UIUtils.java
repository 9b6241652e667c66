/*
 * Central access to the application Context, plus helpers that run work on the main thread. The
 * resource getters, inflate and the toast methods all go through getContext. runOnUiThread and
 * excute share one main-looper Handler but differ in timing: the first runs inline when already on
 * the main thread, and the second always queues. showToast goes through runOnUiThread and keeps
 * the last toast in a static field, so a new message replaces the old one.
 */
package com.mitanor.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.mitanor.base.BaseApplication;
import com.mitanor.base.R;

/**
 * UI 相关工具：全局 Context、资源读取、Toast、布局填充与主线程调度。
 */
public class UIUtils {

    /**
     * The handler is bound to the main looper at class load, so any thread can post to it.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * The toast on screen, cancelled when the next one is shown so messages do not queue up.
     * Only touched on the main thread.
     */
    private static Toast sToast;

    private UIUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("UIUtils cannot be instantiated");
    }

    /**
     * 全局 Context（Application），在应用启动时即可用
     */
    public static Context getContext() {
        // PrefUtils, NetworkUtil, SDCardUtils, ScreenUtils and Logger all reach the Context
        // through this method.
        return BaseApplication.getApp();
    }

    public static int getColor(@ColorRes int colorId) {
        // The colour is resolved with the application context, so no activity theme applies.
        return ContextCompat.getColor(getContext(), colorId);
    }

    public static Drawable getDrawable(@DrawableRes int drawableId) {
        return ContextCompat.getDrawable(getContext(), drawableId);
    }

    public static String getString(@StringRes int stringId) {
        return getContext().getString(stringId);
    }

    /**
     * Inflates without a parent, so the root's layout params are dropped; the application context
     * carries the application theme only.
     */
    public static View inflate(@LayoutRes int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    /**
     * Shows a short toast from any thread. Empty messages are dropped.
     */
    public static void showToast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Cancelling and replacing both happen on the main thread, so sToast is only ever touched
        // by one thread.
        runOnUiThread(() -> {
            if (sToast != null) {
                sToast.cancel();
            }
            // Using the application context means the toast never holds a reference to an
            // activity.
            sToast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
            sToast.show();
        });
    }

    /**
     * 仅在可调试（debug）包中弹出
     */
    public static void showToastForDebug(String msg) {
        if (isDebuggable()) {
            showToast(msg);
        }
    }

    /**
     * 权限被拒绝时的提示，例如 "存储空间权限" 提示去系统设置中开启
     */
    public static void showToastPermission(String permissionName) {
        // A null name becomes "", so the format argument is never null.
        showToast(getContext().getString(R.string.base_utils_permission_denied,
                permissionName == null ? "" : permissionName));
    }

    /**
     * Runs at once when already on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Comparing loopers tells whether the current thread is the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    /**
     * Always posts to the main thread, so the task runs after the current one (and its layout
     * pass) is done, even when called from the main thread.
     */
    public static void excute(Runnable runnable) {
        if (runnable != null) {
            MAIN_HANDLER.post(runnable);
        }
    }

    /**
     * The method is package-private, and any failure reading the flags counts as a non-debuggable
     * build.
     */
    static boolean isDebuggable() {
        try {
            return (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
