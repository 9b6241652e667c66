/*
 * Receives play position, total duration, percent played and secondary progress, all as int
 * values.
 */
package com.mitanor.qiye.service;

//播放进度回调接口，主要是UI使用
public interface AudioProgressListener {
    void onProgress(
            int currentTimeMillis,
            int totalTimeMillis,
            int currentPercent,
            int secondProgress
    );
}
