// Stand-in for the Aliyun player SDK: the player object behind AliPlayer. It decodes and draws nothing;
// it takes the source, goes through the SDK's states (initalized, prepared, started, paused, stopped,
// completion, error) and reports them, the track list, the current position (InfoCode.CurrentPosition,
// advancing with a timer on the main looper while started, scaled by the speed), the duration (the length
// that the medium states: the backend stand-in's media end with "<seconds> s") and the completion to the
// listeners the app sets.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike the SDK's player, nothing here reads a surface, decodes or caches. setSurface,
 * setCacheConfig and setVolume only store their values, surfaceChanged does nothing, and speed
 * only scales how fast the reported position grows. Each prepare does its work in one handler
 * post. The tick re-posts itself every second while the state is started, and resetSource, begin,
 * pause, stop and release cancel it.
 */
public class StandInPlayer implements AliPlayer {
    /** Interval of the position reports while started, in milliseconds. */
    static final long TICK_MS = 1000;

    /** Length given to a medium that states none; a test may change it. */
    private static long defaultDurationMs = 3 * 60 * 1000;

    public static void setDefaultDurationMs(long durationMs) {
        defaultDurationMs = durationMs;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private String sourceUri;
    private String sourceQuality;
    private boolean vodSource;

    private int state = idle;
    private boolean autoPlay;
    private float speed = 1f;
    private float volume = 1f;
    private long position;
    private long duration;
    /** A seek asked for before the media is prepared: playback starts there (milliseconds). */
    private long pendingSeek = -1;
    private MediaInfo mediaInfo;
    private List<TrackInfo> tracks = new ArrayList<>();
    private TrackInfo currentTrack;
    private PlayerConfig config = new PlayerConfig();
    private CacheConfig cacheConfig;
    private Surface surface;

    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnStateChangedListener onStateChangedListener;
    private OnTrackChangedListener onTrackChangedListener;
    private OnCompletionListener onCompletionListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnTrackReadyListener onTrackReadyListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != started) {
                return;
            }
            position += (long) (TICK_MS * speed);
            if (position >= duration) {
                position = duration;
                info(InfoCode.CurrentPosition, position);
                changeState(completion);
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
                return;
            }
            info(InfoCode.CurrentPosition, position);
            handler.postDelayed(this, TICK_MS);
        }
    };

    StandInPlayer() {
    }

    @Override
    public void setDataSource(UrlSource source) {
        resetSource();
        sourceUri = source == null ? null : source.getUri();
        vodSource = false;
    }

    @Override
    public void setDataSource(VidSts source) {
        resetSource();
        sourceUri = source == null ? null : source.getVid();
        sourceQuality = source == null ? null : source.getQuality();
        vodSource = true;
    }

    private void resetSource() {
        handler.removeCallbacks(tick);
        position = 0;
        mediaInfo = null;
        tracks = new ArrayList<>();
        currentTrack = null;
        sourceQuality = null;
        pendingSeek = -1;
    }

    /** Prepares asynchronously, as the SDK does: initalized, then the tracks, then prepared (and started when auto-play is on). */
    @Override
    public void prepare() {
        final String uri = sourceUri;
        changeState(initalized);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.equals(uri, sourceUri) || state != initalized) {
                    return;
                }
                if (TextUtils.isEmpty(uri)) {
                    changeState(error);
                    if (onErrorListener != null) {
                        onErrorListener.onError(new ErrorInfo("no data source"));
                    }
                    return;
                }
                // The length comes from the source, not the stream. Every VidSts gets the default
                // (3 min unless a test changes it). A URL gets the number before a trailing " s"
                // on the medium's first line, so "42 s" gives 42000 ms.
                duration = vodSource ? defaultDurationMs : length(uri);
                if (pendingSeek >= 0) {
                    position = Math.min(pendingSeek, duration);
                    pendingSeek = -1;
                }
                tracks = buildTracks();
                currentTrack = tracks.get(0);
                for (TrackInfo track : tracks) {
                    if (sourceQuality != null && sourceQuality.equals(track.getVodDefinition())) {
                        currentTrack = track;
                    }
                }
                mediaInfo = new MediaInfo(duration, tracks);
                if (onTrackReadyListener != null) {
                    onTrackReadyListener.onTrackReady(mediaInfo);
                }
                changeState(prepared);
                info(InfoCode.BufferedPosition, duration);
                if (autoPlay) {
                    begin();
                    info(InfoCode.AutoPlayStart, 0);
                }
            }
        });
    }

    /** The length (ms) that the medium at this URL or file states, else the default. */
    public static long length(String uri) {
        try (InputStream in = uri.startsWith("http") ? new URL(uri).openStream() : new FileInputStream(uri)) {
            String line = new BufferedReader(new InputStreamReader(in)).readLine();
            Matcher m = Pattern.compile("([1-9]\\d*) s$").matcher(String.valueOf(line));
            return m.find() ? Long.parseLong(m.group(1)) * 1000 : defaultDurationMs;
        } catch (IOException e) {
            return defaultDurationMs;
        }
    }

    /**
     * The tracks are a fixed list, not read from the medium as in the SDK. A VidSts source always
     * offers LD, SD and HD, and a URL source offers one OD track.
     */
    private List<TrackInfo> buildTracks() {
        List<TrackInfo> list = new ArrayList<>();
        if (vodSource) {
            list.add(new TrackInfo(0, TrackInfo.Type.TYPE_VOD, "LD", 400_000));
            list.add(new TrackInfo(1, TrackInfo.Type.TYPE_VOD, "SD", 800_000));
            list.add(new TrackInfo(2, TrackInfo.Type.TYPE_VOD, "HD", 1_500_000));
        } else {
            list.add(new TrackInfo(0, TrackInfo.Type.TYPE_VOD, "OD", 0));
        }
        return list;
    }

    @Override
    public void start() {
        if (state == prepared || state == paused || state == started) {
            begin();
        } else if (state == completion) {
            position = 0;
            begin();
        }
    }

    private void begin() {
        handler.removeCallbacks(tick);
        changeState(started);
        handler.postDelayed(tick, TICK_MS);
    }

    @Override
    public void pause() {
        if (state == started) {
            handler.removeCallbacks(tick);
            changeState(paused);
        }
    }

    @Override
    public void stop() {
        handler.removeCallbacks(tick);
        if (state != idle && state != stopped) {
            position = 0;
            changeState(stopped);
        }
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = idle;
        sourceUri = null;
        mediaInfo = null;
        onErrorListener = null;
        onInfoListener = null;
        onStateChangedListener = null;
        onTrackChangedListener = null;
        onCompletionListener = null;
        onSeekCompleteListener = null;
        onTrackReadyListener = null;
    }

    @Override
    public void seekTo(long target, SeekMode mode) {
        if (mediaInfo == null) {
            pendingSeek = Math.max(0, target);
            return;
        }
        position = Math.max(0, Math.min(target, duration));
        info(InfoCode.CurrentPosition, position);
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete();
        }
    }

    @Override
    public long getDuration() {
        return mediaInfo == null ? 0 : duration;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public boolean isAutoPlay() {
        return autoPlay;
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public PlayerConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(PlayerConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    @Override
    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void surfaceChanged() {
    }

    @Override
    public void selectTrack(int index) {
        if (onTrackChangedListener == null) {
            if (index >= 0 && index < tracks.size()) {
                currentTrack = tracks.get(index);
            }
            return;
        }
        if (index >= 0 && index < tracks.size()) {
            currentTrack = tracks.get(index);
            onTrackChangedListener.onChangedSuccess(currentTrack);
        } else {
            onTrackChangedListener.onChangedFail(null, new ErrorInfo("no track " + index));
        }
    }

    @Override
    public TrackInfo currentTrack(TrackInfo.Type type) {
        return currentTrack;
    }

    private void changeState(int newState) {
        state = newState;
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(newState);
        }
    }

    private void info(InfoCode code, long value) {
        if (onInfoListener != null) {
            onInfoListener.onInfo(new InfoBean(code, value));
        }
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    @Override
    public void setOnTrackChangedListener(OnTrackChangedListener listener) {
        onTrackChangedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnTrackReadyListener(OnTrackReadyListener listener) {
        onTrackReadyListener = listener;
    }
}
