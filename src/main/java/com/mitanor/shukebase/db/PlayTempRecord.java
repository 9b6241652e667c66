/*
 * Holds one playback position record: the content played, the position where it paused, its total
 * length, a refresh time and a client id. The no-argument constructor fills the client id from
 * AppInfoUtil, and the full constructor takes every value from the caller.
 */
package com.mitanor.shukebase.db;

import com.mitanor.shukebase.util.AppInfoUtil;

public class PlayTempRecord {
    private Long id;
    private String packContentId;//课程id,语音或者视频
    private long lastPauseTime;//暂停时播放位置
    private long totalTime;//视频总播放时长
    private long freshTime;//更新时间
    private int clientCustomId;

    /**
     * clientCustomId comes before freshTime here, unlike the field order, so positional callers
     * must follow this parameter list.
     */
    public PlayTempRecord(Long id, String packContentId, long lastPauseTime,
            long totalTime, int clientCustomId, long freshTime) {
        this.id = id;
        this.packContentId = packContentId;
        this.lastPauseTime = lastPauseTime;
        this.totalTime = totalTime;
        this.clientCustomId = clientCustomId;
        this.freshTime = freshTime;
    }

    /**
     * Stamps the record with the client id AppInfoUtil reports at construction time; every other
     * field keeps its default until set.
     */
    public PlayTempRecord(){
        this.clientCustomId = AppInfoUtil.INSTANCE.getClientCustomId();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackContentId() {
        return packContentId;
    }

    public void setPackContentId(String packContentId) {
        this.packContentId = packContentId;
    }

    public long getLastPauseTime() {
        return lastPauseTime;
    }

    public void setLastPauseTime(long lastPauseTime) {
        this.lastPauseTime = lastPauseTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public int getClientCustomId() {
        return clientCustomId;
    }

    public void setClientCustomId(int clientCustomId) {
        this.clientCustomId = clientCustomId;
    }

    public long getFreshTime() {
        return freshTime;
    }

    public void setFreshTime(long freshTime) {
        this.freshTime = freshTime;
    }
}
