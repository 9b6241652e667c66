/*
 * Orders TrackInfo entries by ascending video bitrate, so sorting lists tracks lowest first.
 */
package com.mitanor.qiye.aliplayer.ui

import com.aliyun.player.nativeclass.TrackInfo

import kotlin.comparisons.compareValues

class TrackBitrateComparator : Comparator<TrackInfo> {
    override fun compare(o1: TrackInfo, o2: TrackInfo): Int {
        return compareValues(o1.videoBitrate, o2.videoBitrate)
    }
}
