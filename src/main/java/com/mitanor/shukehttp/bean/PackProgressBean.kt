package com.mitanor.shukehttp.bean

/**
 * 描述：已通关的进度列表
 */
class PackProgressBean {
    /**
     * finishedProgress is the total number of stages and passedNumber the number completed, so
     * progress is passedNumber out of finishedProgress.
     */
    var finishedProgress //共几关
            = 0
    var packCover: String? = null //封面
    var packId //书id
            = 0
    var packTitle: String? = null //书title
    var passedNumber //已完成几关
            = 0
    var lockStatus //锁定状态
            = 0
}
