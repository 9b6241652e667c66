/*
 * Player-engine callbacks for readiness, loading state, info and error codes, completion, seek
 * completion and buffering. Buffering is given as buffered and total progress longs.
 */
package com.mitanor.qiye.service;

public interface MediaPlayerListener {
    void onPrepared();                        //当播放器准备就绪的时候
    void onLoadingChanged(boolean isLoading); // 播放器buffer或者暂停时的回调
    void onInfo(int what, int extra);         //和Error()参数类似
    void onError(int what, int extra);        // what 是指定错误的类型，extra是指定错误细节的代码
    void onCompletion();                      //当播放器播放完成时
    void onSeekComplete();                    // 当播放器完成一次Seek操作的时候回调
    void onBufferUpdate(long bufferedProgress, long totalProgress);
}
