/*
 * Applies the track at a selected position of the captured list to the shared player. Positions
 * must index that same list.
 */
package com.mitanor.qiye.aliplayer.ui

import com.aliyun.player.nativeclass.TrackInfo
import com.mitanor.qiye.aliplayer.player.PlayInstance

class TrackSelectAction(private val trackInfoList: List<TrackInfo>) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val trackInfo = trackInfoList[position]
        PlayInstance.get().selectTrackInfo(trackInfo)
    }
}
