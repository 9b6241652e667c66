/*
 * Declares the actions a player control view forwards to its controller, such as
 * PlayerShortVideoLandView's back button calling clickExitFullscreen; AbsShortVideoController
 * stubs all of them except clickStart and seekValue.
 */
package com.mitanor.qiye.aliplayer.videocontroller

interface ImpVideoController {
    /**
     * 全屏
     */
    fun clickFullscreen()

    /**
     * 退出全屏
     */
    fun clickExitFullscreen()

    /**
     * 播放/暂停
     */
    fun clickStart(isSelected: Boolean)

    /**
     * 音频
     */
    fun clickAudio()

    /**
     * 清晰度
     */
    fun clickResolution()

    /**
     * 投屏
     */
    fun clickDLNA()

    /**
     * 是否显示投屏状态
     */
    fun showDLNA(show: Boolean)

    /**
     * 下一个
     */
    fun clickNext()

    /**
     * 进度条拖动
     */
    fun seekValue(value: Long)
}
