/*
 * Callbacks for music playback events: track changes carrying a MusicBean, start and pause, play
 * progress, buffering percent, readiness with the duration, finish, timer ticks with the remaining
 * time, and list refreshes.
 */
package com.mitanor.qiye.service;

import com.mitanor.shukebase.db.MusicBean;

public interface OnPlayerEventListener {
    /**
     * 切歌
     */
    void onChange(MusicBean music);

    /**
     * 播放
     */
    void onPlayerStart();

    /**
     * 暂停
     */
    void onPlayerPause();

    /**
     * 进度
     */
    void onPublish(int progress);

    /**
     * 缓存进度
     */
    void onBufferingUpdate(int percent);


    /**
     * 准备完成
     *
     * @param duration 总时长
     */
    void onPlayerReady(int duration);


    void playFinish();


    /**
     * 定时关闭剩余时间
     */
    void onTimer(long remain);


    /**
     * 底部Tab 音乐发生变化时，回调更该列表UI
     */
    void onMusicListUpdate();
}
