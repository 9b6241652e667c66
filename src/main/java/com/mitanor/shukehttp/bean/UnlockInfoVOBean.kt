package com.mitanor.shukehttp.bean

/**
 * Unlock rules for locked content.
 */
class UnlockInfoVOBean {

    /**
     * desc： 解锁条件
     */
    var lockedContentNumber: Int = 0

    /**
     * desc： 解锁价格
     */
    var lockedContentPrice: Int = 0

    /**
     * desc： 是否有作业
     */
    var hasAssignment: Boolean = false

    /**
     * desc： 作业id
     */
    var assignmentId: Int = 0
    /**
     * Both media URLs are nullable and may be absent.
     */
    var audioUrl: String? = null
    var videoUrl: String? = null

    /**
     * desc： 试听解锁条件
     */
    var trialLockedContentNumber: Int = 0
}
