// Stand-in for the Lebo (Lelink) screen-cast SDK (com.hpplay.sdk.source), a vendor download that no
// public Maven registry serves. A plain stand-in for a casting-device SDK with no receiver in reach:
// binding succeeds, every search finishes with an empty device list, a connect attempt is answered
// with a disconnect, and playing reports an error (receiver not online). Nothing ever plays, so the
// playback controls have nothing to act on. Listeners are called on the main thread.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;

public class LelinkSourceSDK {
    /** onDisconnect "what" for a connection that could not be made. */
    private static final int CONNECT_FAILED = 212000;
    private static final int CONNECT_FAILED_UNREACHABLE = 212001;
    /** onError "what"/"extra" for a receiver that is not online. */
    private static final int PLAY_ERROR = 210000;
    private static final int PLAY_ERROR_NOT_ONLINE = 210004;

    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean bound;
    private volatile boolean debugMode;
    private volatile IBrowseListener browseListener;
    private volatile IConnectListener connectListener;
    private volatile ILelinkPlayerListener playListener;

    private LelinkSourceSDK() {
    }

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public void bindSdk(Context context, String appId, String appSecret, final IBindSdkListener listener) {
        bound = true;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onBindCallback(true);
                }
            });
        }
    }

    public void unBindSdk() {
        bound = false;
    }

    public void setDebugMode(boolean debug) {
        this.debugMode = debug;
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        this.browseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        this.connectListener = listener;
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
        this.playListener = listener;
    }

    /** No receiver answers, so the search finishes with an empty (modifiable) list. */
    public void startBrowse() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IBrowseListener listener = browseListener;
                if (listener != null) {
                    listener.onBrowse(IBrowseListener.BROWSE_SUCCESS, new ArrayList<LelinkServiceInfo>());
                }
            }
        });
    }

    public void stopBrowse() {
    }

    public void connect(final LelinkServiceInfo info) {
        if (info == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IConnectListener listener = connectListener;
                if (listener != null) {
                    listener.onDisconnect(info, CONNECT_FAILED, CONNECT_FAILED_UNREACHABLE);
                }
            }
        });
    }

    /** No connection is ever made, so there is nothing to disconnect. */
    public void disConnect(LelinkServiceInfo info) {
    }

    public void startPlayMedia(LelinkPlayerInfo playerInfo) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ILelinkPlayerListener listener = playListener;
                if (listener != null) {
                    listener.onError(PLAY_ERROR, PLAY_ERROR_NOT_ONLINE);
                }
            }
        });
    }

    public void stopPlay() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void seekTo(int position) {
    }

    public void setVolume(int volume) {
    }

    public void addVolume() {
    }

    public void subVolume() {
    }
}
