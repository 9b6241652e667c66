/*
 * Receives a play queue result: the current track and the ordered list of tracks.
 */
package com.mitanor.qiye.service;

import com.mitanor.shukebase.db.MusicBean;

import java.util.ArrayList;

public interface PlayQueueResultListener {
    void setCurrentMusic(MusicBean music);

    void setPlayList(ArrayList<MusicBean> mOrderMusicList);
}
