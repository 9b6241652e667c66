/*
 * One playlist row: content text, author, lock status, durations and a cross-card flag, all
 * non-null with empty or 0 defaults.
 */
package com.mitanor.shukebase.bean

class PlayerListItemBean {
    var from = 0

    // 内容的 title
    var contentTitle = ""

    // 内容的标签
    var contentDes = ""

    // 内容作者
    var authorName = ""

    // 内容简介
    var summary = ""

    // 锁定状态
    var lockStatus = 0
    var contentId = 0
    var totalDurationLong = 0

    // 课程是否允许跨卡
    var enableEssential = 0
    var contentDuration = 0
}
