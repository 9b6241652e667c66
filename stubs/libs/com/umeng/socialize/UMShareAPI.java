// Stand-in for the Umeng share SDK (com.umeng.socialize), which no public Maven registry serves.
// A plain stand-in for an outside share/sign-in service: no platform app can be reached here, so
// isInstall answers false and every sign-in request tells its listener onStart and then onError
// (with a "not available" Throwable), on the main thread. Removing an authorisation succeeds at
// once, as none is ever stored.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class UMShareAPI {
    private static final String TAG = "UMShareAPI";
    private static final int ACTION_AUTH = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_INFO = 2;

    private static UMShareAPI instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        this.appContext = app != null ? app : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /** No share platform app is installed or reachable on this device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        fail(platform, ACTION_AUTH, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        fail(platform, ACTION_GET_INFO, listener);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null || platform == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    /** No platform activity is ever started, so there is no result to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void fail(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        Log.w(TAG, "sign-in with " + platform + " is not available: share SDK not present");
        if (listener == null || platform == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, action, notAvailable(platform));
            }
        });
    }

    static Throwable notAvailable(SHARE_MEDIA platform) {
        return new UnsupportedOperationException(
                platform + " is not available: the share/sign-in SDK is not present on this device");
    }
}
