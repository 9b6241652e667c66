/*
 * Process-wide mutable holder for the playing queue, the playing PlayInfo, and ShortVideoDuration
 * values keyed by string.
 */
package com.mitanor.qiye.aliplayer.ui

import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.shukebase.bean.PlayerQueue

object PlayInfoInstance {
    var playingQueue: PlayerQueue? = null
    var playingPlayInfo: PlayInfo? = null
    var shortVideoMap = hashMapOf<String, ShortVideoDuration>()
}
