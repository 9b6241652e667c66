/*
 * Listener for player state changes with the affected PlayInfo; both track callbacks default to
 * doing nothing, so implementers may override only the state method.
 */
package com.mitanor.qiye.aliplayer.imp

import com.aliyun.player.nativeclass.MediaInfo
import com.aliyun.player.nativeclass.TrackInfo
import com.mitanor.qiye.common.bean.PlayInfo

interface ImpPlayerStateChange {

    fun onPlayerStateChange(state: Int, playInfo: PlayInfo)

    fun onTrackInfoChange(trackInfo: TrackInfo, playInfo: PlayInfo) = Unit

    fun onTrackInfoInit(mediaInfo: MediaInfo, playInfo: PlayInfo) = Unit
}
