// Stand-in for the Aliyun player SDK (com.aliyun.player.nativeclass.MediaInfo): duration and tracks of the prepared media.
package com.aliyun.player.nativeclass;

import java.util.ArrayList;
import java.util.List;

public class MediaInfo {
    private final long duration;
    private final List<TrackInfo> trackInfos;

    public MediaInfo(long duration, List<TrackInfo> trackInfos) {
        this.duration = duration;
        this.trackInfos = new ArrayList<>(trackInfos);
    }

    /** Milliseconds. */
    public long getDuration() {
        return duration;
    }

    /** A fresh list each call: callers sort it in place. */
    public List<TrackInfo> getTrackInfos() {
        return new ArrayList<>(trackInfos);
    }
}
