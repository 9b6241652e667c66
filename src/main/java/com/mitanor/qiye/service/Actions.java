/*
 * Holds intent action strings for the play/pause, next and previous media controls, plus the
 * system volume-change action name.
 */
package com.mitanor.qiye.service;

public interface Actions {
    /**
     * 播放或暂停
     */
    String ACTION_MEDIA_PLAY_PAUSE = "com.mitanor.qiye.ACTION_MEDIA_PLAY_PAUSE";

    /**
     * 下一首
     */
    String ACTION_MEDIA_NEXT = "com.mitanor.qiye.ACTION_MEDIA_NEXT";

    /**
     * 上一首
     */
    String ACTION_MEDIA_PREVIOUS = "com.mitanor.qiye.ACTION_MEDIA_PREVIOUS";

    String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
}
