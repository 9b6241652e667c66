// Stand-in for the Aliyun player SDK (com.aliyun.player.nativeclass.TrackInfo): one stream (definition) of a media.
package com.aliyun.player.nativeclass;

public class TrackInfo {
    public enum Type {
        TYPE_VIDEO, TYPE_AUDIO, TYPE_SUBTITLE, TYPE_VOD
    }

    private final int index;
    private final Type type;
    private final String vodDefinition;
    private final int videoBitrate;

    public TrackInfo(int index, Type type, String vodDefinition, int videoBitrate) {
        this.index = index;
        this.type = type;
        this.vodDefinition = vodDefinition;
        this.videoBitrate = videoBitrate;
    }

    public int getIndex() {
        return index;
    }

    public Type getType() {
        return type;
    }

    /** "FD", "LD", "SD", "HD", "OD", "2K", "4K", "AUTO", ... */
    public String getVodDefinition() {
        return vodDefinition;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }
}
