/*
 * Declares what a study-record handler offers the player: it is prepared with a content's
 * identifiers and flags, then started, paused and stopped with playback times. It also takes
 * player errors, completion and progress updates, a countdown to start or cancel, and a destroy
 * hook.
 */
package com.mitanor.qiye.player

/**
 * Start, pause and stop take Int times, while the error and progress callbacks take Long
 * positions.
 */
interface StudyRecordContract {

    /**
     *预存学习记录数据
     *
     */
    fun preparedRecord(
        packId: String,
        contentId: String,
        isAudio: Boolean,
        contentTotalTime: String,
        contentClass: String,
        isMaterial: Boolean,
        isDownload: Boolean
    )

    /**
     *开始记录
     *
     */
    fun startRecord(startTime: Int)

    /**
     * 停止（完成）记录
     *
     */
    fun stopRecord(endTime: Int)

    /**
     * 暂停记录
     *
     */
    fun pauseRecord(endTime: Int)

    /**
     * 播放器状态发生异常时的记录处理
     *
     */
    fun onPlayerStateError(current: Long)

    /**
     * 播放器播放完成的记录处理
     *
     */
    fun onPlayerStateFinish()

    /**
     * 进度变化时的处理
     *
     * @param total 总时长
     * @param current 当前进度
     * @param isPlaying 是否在播放中
     */
    fun onProgressChange(total: Long, current: Long, isPlaying: Boolean)

    /**
     * 开始倒计时
     *
     */
    fun startCountDown()

    /**
     * 取消倒计时
     *
     */
    fun cancelCountDown()

    /**
     * 资源被释放
     *
     */
    fun onDestroy()
}
