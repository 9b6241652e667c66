package com.mitanor.qiye.common.bean

/**
 * Generated equality compares every field, unlike PackChapter. learnProgress holds the bare
 * number, for example "80" for 80%.
 */
data class PackItem(
    var contentId: Int,
    var durationLabel: String,
    var latestLearnFlag: Int, // 0 是没有正在学习 1 是正在学习
    var learnProgress: String, //80 的话 就是80%
    var learnType: Int, //是什么类型 1是知识 7 是音频
    var lockStatus: Int, //0 是可以学习的 1 是需要券的
    var title: String,
    var trialFlag: Int //0 可以
)
