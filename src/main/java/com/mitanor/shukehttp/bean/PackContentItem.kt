package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * Fields are vals with defaults, so values come only from deserialization.
 */
class PackContentItem : Serializable {
    //    contentId -> 课程id
    //    contentTitle -> 课程名称
    //    trialFlag -> 是否试听课(1->是;0->不是)
    //    lockStatus -> 锁状态(0->解锁;1->锁定)
    //    audioDurationLabel -> 音频时长标签
    //    videoDurationLabel -> 视频时长标签
    val contentId = 0
    val contentTitle: String? = null
    /**
     * Flags are ints, not booleans; compare against 1 and 0 as listed above.
     */
    val trialFlag = 0
    val lockStatus = 0
    val audioDurationLabel: String? = null
    val videoDurationLabel: String? = null
}
