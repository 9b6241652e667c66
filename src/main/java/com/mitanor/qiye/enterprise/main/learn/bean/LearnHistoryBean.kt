/*
 * Data for one recent-learning row; the ids and the course type are nullable, while type and
 * lockStatus default to 0, so a missing type matches none of the listed kinds.
 */
package com.mitanor.qiye.enterprise.main.learn.bean

/**
 * One row of the recent learning list on the enterprise learn page.
 */
class LearnHistoryBean {
    var id: Int? = null // 内容id（课堂为资料id）
    var packId: Int? = null // 课程id
    var type: Int = 0 // 1:书籍 2:课程 3:课堂
    var lockStatus: Int = 0 // 0:未解锁
    var clientCourseType: Int? = null // 1:视频 2:音频 3:PDF 4:Word 5:PPT
    var title: String? = null
    var subTitle: String? = null
    var imageUrl: String? = null
    var date: String? = null
    var learnType: String? = null
    var progress: String? = null
}
