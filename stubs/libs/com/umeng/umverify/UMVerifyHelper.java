// Stand-in for the Umeng one-key verify SDK (com.umeng.umverify), which no public Maven registry
// serves. A plain stand-in for a carrier sign-in service that is not available here: the
// environment check, the page preload and the token request all report failure through the
// listeners, on the main thread, with a JSON body {"code","msg",...}. The failure code is none of
// the codes the caller treats as progress (600000 token, 600001 page shown, 600024 environment
// ok), so the caller shows the message, closes the page and stays on the SMS-code login.
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UMVerifyHelper {
    /** Carrier authentication is not available on this device. */
    private static final String CODE_UNAVAILABLE = "600025";
    private static final String MSG_UNAVAILABLE = "本机号码一键登录不可用，请使用验证码登录";

    private static UMVerifyHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<UMAuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private volatile UMTokenResultListener tokenListener;
    private UMAuthUIControlClickListener uiClickListener;
    private UMAuthUIConfig uiConfig;
    private String authSDKInfo;
    private boolean loggerEnable;

    private UMVerifyHelper(UMTokenResultListener listener) {
        this.tokenListener = listener;
    }

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) {
            instance = new UMVerifyHelper(listener);
        } else {
            instance.tokenListener = listener;
        }
        return instance;
    }

    public void setAuthListener(UMTokenResultListener listener) {
        this.tokenListener = listener;
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void setLoggerEnable(boolean enable) {
        this.loggerEnable = enable;
    }

    public void setAuthSDKInfo(String info) {
        this.authSDKInfo = info;
    }

    /**
     * The type is ignored and failure is always reported, whereas the real SDK checks whether the
     * network and SIM allow carrier sign-in and reports 600024 when they do.
     */
    public void checkEnvAvailable(int type) {
        reportTokenFailed();
    }

    /**
     * The context and timeout are ignored, so no login page opens and no token ever arrives; the
     * real SDK shows its sign-in page and waits up to the timeout for a token.
     */
    public void getLoginToken(Context context, int timeoutMillis) {
        reportTokenFailed();
    }

    /**
     * Preloading never succeeds here: the timeout is ignored and onTokenFailed gets an empty
     * vendor, while the real SDK prepares the page and names the carrier on success.
     */
    public void accelerateLoginPage(int timeoutMillis, final UMPreLoginResultListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenFailed("", failureJson());
            }
        });
    }

    /** No token was ever issued, so there is no verify id. */
    public String getVerifyId(Context context) {
        return "";
    }

    /** The login page is never shown, so there is no loading indicator to hide. */
    public void hideLoginLoading() {
    }

    /** The login page is never shown, so there is nothing to close. */
    public void quitLoginPage() {
    }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) {
        if (config != null) {
            xmlConfigs.add(config);
        }
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /** Only XML configs are ever added; there are no view configs to remove. */
    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        this.uiConfig = config;
    }

    private void reportTokenFailed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UMTokenResultListener listener = tokenListener;
                if (listener != null) {
                    listener.onTokenFailed(failureJson());
                }
            }
        });
    }

    private static String failureJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", CODE_UNAVAILABLE);
            json.put("msg", MSG_UNAVAILABLE);
            json.put("requestCode", 0);
            json.put("vendorName", "");
            json.put("token", "");
        } catch (JSONException ignored) {
            // put with a non-null name and a plain value does not throw
        }
        return json.toString();
    }
}
