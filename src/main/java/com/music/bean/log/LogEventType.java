/*
 * Enumerates playback logging events for audio and video, from play and pause clicks to buffering,
 * errors and network status; each constant stores a fixed Chinese display label that getShowName
 * returns.
 */
package com.music.bean.log;

/**
 * 埋点时间事件
 */

public enum LogEventType {

    CLICK_PLAY("点击播放"),
    CLICK_PAUSE("点击暂停"),
    CLICK_NEXT("切换播放内容"),
    RETRY_MANUAL("手动重试"),
    PLAY_ERROR("播放回调Error"),
    LONG_CLICK_PLAY("长按播放"),
    PLAYING_COMPLETE("播放完毕"),
    PLAYER_ERROR("播放器初始化Error"),
    PLAYING_BUFFER_START("播放中缓冲开始"),
    PLAYING_BUFFER_END("播放中缓冲结束"),
    PAUSE_BUFFER_START("暂停中缓冲开始"),
    PAUSE_BUFFER_END("暂停中缓冲结束"),
    MEDIA_NULL("播放内容对象为空"),
    AUDIO_UI_FRESH_ERROR("音频页面刷新失败"),
    VIDEO_UI_FRESH_ERROR("视频页面刷新失败"),
    VIDEO_INFO("视频onNetStatus回调数据");
    /**
     * Set once per constant by the constructor and never changed afterwards.
     */
    private String showName;

    LogEventType(String showName) {
        this.showName = showName;
    }

    public String getShowName() {
        return showName;
    }
}
