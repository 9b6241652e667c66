/*
 * Tracks live activities through lifecycle callbacks that the singleton's constructor registers
 * once on the Application: created activities are appended, destroyed ones removed.
 * finishAllActivity finishes every tracked activity that is not already finishing, then empties
 * the list. appExit does the same and, unless told to stay in the background, then kills the
 * process.
 */
package com.mitanor.base.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理：结束全部页面、退出应用。
 * The stack is kept through Application.ActivityLifecycleCallbacks registered when the manager is
 * first created, so it knows the activities created after that moment; create it at application
 * start (AppManager.getAppManager() in Application.onCreate) to track every activity.
 */
public class AppManager {

    private static volatile AppManager instance;

    /** Activities in creation order; touched on the main thread only. */
    private final List<Activity> activityStack = new ArrayList<>();

    private AppManager() {
        Context context = UIUtils.getContext().getApplicationContext();
        // If the application context is not an Application, no callbacks are registered and the
        // list stays empty, so finishAllActivity finishes nothing.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    activityStack.add(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    activityStack.remove(activity);
                }
            });
        }
    }

    public static AppManager getAppManager() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads before they use it.
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * 结束所有 Activity
     */
    public void finishAllActivity() {
        // A copy, because finishing may call back into onActivityDestroyed.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared right away, because onActivityDestroyed comes only later for the
        // finished activities, and removing an item that is missing does nothing.
        activityStack.clear();
    }

    /**
     * 退出应用：结束所有 Activity；isBackground 为 false 时同时结束进程，为 true 时进程保留在后台
     * （如后台播放等服务继续运行）
     */
    public void appExit(Context context, boolean isBackground) {
        try {
            finishAllActivity();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!isBackground) {
                // The finally block means a full exit reaches killProcess even when finishing
                // threw.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
    }
}
