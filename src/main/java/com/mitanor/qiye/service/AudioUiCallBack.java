/*
 * Callbacks a player UI receives for preparation, completion, errors and start, stop and resume
 * clicks. Most carry the media URL plus free-form extra arguments, while buffering and timer
 * updates carry only a number.
 */
package com.mitanor.qiye.service;

public interface AudioUiCallBack {
     void onStartPrepared(String url, Object... objects);

     void onPrepared(String url, Object... objects);

     void onAutoComplete(String url, Object... objects);

     void onClickStartIcon(String url, Object... objects);

     void onClickStartError(String url, Object... objects);

     void onClickStop(String url, Object... objects);

     void onClickResume(String url, Object... objects);

     void onComplete(String url, Object... objects);

     void onPlayError(String url, Object... objects);

     void onBufferingUpdate(int percent);

     void onTimer(long remain);
}
