// Stand-in for the Lebo (Lelink) screen-cast SDK (com.hpplay.sdk.source), a vendor download that no
// public Maven registry serves. A plain stand-in for a casting-device SDK with one receiver in reach, a
// stand-in TV that plays nothing: binding succeeds, every search finds that TV, connecting to it succeeds
// (any other receiver is answered with a disconnect), and it takes the media to play (onLoading, onStart),
// pause (onPause), resume (onStart), seek (onSeekComplete) and stop (onStop), reporting its position and
// duration in seconds each second while it plays (onPositionUpdate) and onCompletion at the end. The duration
// is the length the medium states, read as the player stand-in (com.aliyun.player) reads it, 3:00 when it
// states none. Listeners are called on the main thread.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.player.StandInPlayer;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;

public class LelinkSourceSDK {
    /** onDisconnect "what" for a connection that could not be made. */
    private static final int CONNECT_FAILED = 212000;
    private static final int CONNECT_FAILED_UNREACHABLE = 212001;
    /** onConnect type of a Lelink connection. */
    private static final int CONNECT_TYPE_LELINK = 1;
    /** onError "what"/"extra" for a receiver that is not online, and for a file that does not exist. */
    private static final int PLAY_ERROR = 210000;
    private static final int PLAY_ERROR_NOT_ONLINE = 210004;
    private static final int PLAY_ERROR_NO_FILE = 210001;
    /** The one receiver in reach. */
    private static final String TV_NAME = "客厅的电视";
    private static final String TV_IP = "192.168.1.20";
    private static final long TICK_MS = 1000;

    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean bound;
    private volatile boolean debugMode;
    private volatile IBrowseListener browseListener;
    private volatile IConnectListener connectListener;
    private volatile ILelinkPlayerListener playListener;

    /** The TV's state, touched on the main thread only. */
    private boolean connected;
    private boolean loaded;
    private boolean playing;
    private int position;
    /** Length of the media on the TV, in seconds. */
    private int duration;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            position = Math.min(position + 1, duration);
            ILelinkPlayerListener listener = playListener;
            if (listener != null) {
                listener.onPositionUpdate(duration, position);
            }
            if (position >= duration) {
                playing = false;
                loaded = false;
                if (listener != null) {
                    listener.onCompletion();
                }
            } else {
                mainHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    private LelinkSourceSDK() {
    }

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    /**
     * The appId and appSecret are ignored and binding always reports success, whereas the Lelink
     * SDK checks the app's credentials and can report failure.
     */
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

    /**
     * The flag is stored but never read in this stub, whereas the Lelink SDK uses it to switch its
     * own debug logging.
     */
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

    /** The stand-in TV answers the search, so it finishes with a (modifiable) list holding that TV. */
    public void startBrowse() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IBrowseListener listener = browseListener;
                if (listener != null) {
                    ArrayList<LelinkServiceInfo> found = new ArrayList<>();
                    LelinkServiceInfo tv = new LelinkServiceInfo();
                    tv.setName(TV_NAME);
                    tv.setIp(TV_IP);
                    found.add(tv);
                    listener.onBrowse(IBrowseListener.BROWSE_SUCCESS, found);
                }
            }
        });
    }

    public void stopBrowse() {
    }

    /** The stand-in TV connects; any other receiver is out of reach. */
    public void connect(final LelinkServiceInfo info) {
        if (info == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IConnectListener listener = connectListener;
                connected = TV_IP.equals(info.getIp());
                if (listener == null) {
                    return;
                }
                if (connected) {
                    listener.onConnect(info, CONNECT_TYPE_LELINK);
                } else {
                    listener.onDisconnect(info, CONNECT_FAILED, CONNECT_FAILED_UNREACHABLE);
                }
            }
        });
    }

    /** The user's own disconnect: the TV drops what it plays. */
    public void disConnect(LelinkServiceInfo info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (info != null && TV_IP.equals(info.getIp())) {
                    connected = false;
                    loaded = false;
                    playing = false;
                }
            }
        });
    }

    /** Plays the media on the connected TV from the start; no TV connected, or no URL, is an error. */
    public void startPlayMedia(final LelinkPlayerInfo playerInfo) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ILelinkPlayerListener listener = playListener;
                LelinkServiceInfo info = playerInfo == null ? null : playerInfo.getLelinkServiceInfo();
                if (!connected || info == null || !TV_IP.equals(info.getIp())) {
                    if (listener != null) {
                        listener.onError(PLAY_ERROR, PLAY_ERROR_NOT_ONLINE);
                    }
                    return;
                }
                if (TextUtils.isEmpty(playerInfo.getUrl())) {
                    if (listener != null) {
                        listener.onError(PLAY_ERROR, PLAY_ERROR_NO_FILE);
                    }
                    return;
                }
                loaded = true;
                position = 0;
                duration = (int) (StandInPlayer.length(playerInfo.getUrl()) / 1000);
                if (listener != null) {
                    listener.onLoading();
                }
                play();
            }
        });
    }

    public void stopPlay() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    return;
                }
                loaded = false;
                playing = false;
                mainHandler.removeCallbacks(tick);
                ILelinkPlayerListener listener = playListener;
                if (listener != null) {
                    listener.onStop();
                }
            }
        });
    }

    public void pause() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!playing) {
                    return;
                }
                playing = false;
                mainHandler.removeCallbacks(tick);
                ILelinkPlayerListener listener = playListener;
                if (listener != null) {
                    listener.onPause();
                }
            }
        });
    }

    public void resume() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loaded && !playing) {
                    play();
                }
            }
        });
    }

    /** Seeks to {@code position} seconds within the media. */
    public void seekTo(final int position) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    return;
                }
                LelinkSourceSDK.this.position = Math.max(0, Math.min(position, duration));
                ILelinkPlayerListener listener = playListener;
                if (listener != null) {
                    listener.onSeekComplete(LelinkSourceSDK.this.position);
                    listener.onPositionUpdate(duration, LelinkSourceSDK.this.position);
                }
            }
        });
    }

    /**
     * The volume calls have empty bodies here and never lead to onVolumeChanged, whereas the
     * Lelink SDK changes the receiver's volume.
     */
    public void setVolume(int volume) {
    }

    public void addVolume() {
    }

    public void subVolume() {
    }

    /** Main thread: the TV plays on from its position. */
    private void play() {
        playing = true;
        ILelinkPlayerListener listener = playListener;
        if (listener != null) {
            listener.onStart();
            listener.onPositionUpdate(duration, position);
        }
        mainHandler.removeCallbacks(tick);
        mainHandler.postDelayed(tick, TICK_MS);
    }
}
