/*
 * Display model for one history row. The companion converters build it from server RecordListBean
 * lists. history2Content handles books, packs and channels and tags each row with the caller's
 * type. history2Material handles classroom materials and tags each row CLASSROOM. Each row keeps
 * its source record in extra, which the adapter reads for the target id, lock status and type when
 * the row is tapped. The converters leave isManage and isSelect at false.
 */
package com.mitanor.qiye.enterprise.history.common

import com.mitanor.qiye.R
import com.mitanor.shukehttp.bean.RecordListBean

/**
 * 历史记录展示条目
 */
class HistoryContentBean {

    /**
     * 是否管理状态
     */
    var isManage = false

    /**
     * 是否选中
     */
    var isSelect = false

    /**
     * 内容类型，取值见 BOOK、PACK、CLASSROOM、CHANNEL
     */
    var contentType = -1

    /**
     * 类型icon
     */
    var recordTypeIcon = 0

    /**
     * 封面
     */
    var coverUrl: String? = null

    /**
     * 标题
     */
    var contentTitle: String? = null

    /**
     * 副标题
     */
    var subtitle: String? = null

    /**
     * 总进度
     */
    var progress = 0f

    /**
     * 总进度文字
     */
    var percentage: String? = null

    /**
     * 保留原字段 用于跳转
     */
    var extra:RecordListBean? = null


    companion object {

        /**
         * 内容类型
         */
        const val BOOK =  1
        const val PACK =  2
        /**
         * Private, so only history2Material sets it and callers cannot compare against it; the
         * adapter sends such rows down its non-channel branch.
         */
        private const val CLASSROOM = 3
        const val CHANNEL = 4


        /**
         * 转换电子书 绘本 音视频
         */
        fun history2Content(type: Int, list: List<RecordListBean>): List<HistoryContentBean> {
            // Presized to the input length; an empty list returns an empty result.
            val historyContentList = ArrayList<HistoryContentBean>(list.size)
            list.forEach {
                val historyContent = HistoryContentBean()
                // Tagged with the list's type, so the adapter's intent opens a CHANNEL record in the
                // channel's queue and the others as a book.
                historyContent.contentType = type
                // The icon comes from the record's own type: 1 is video and 2 is audio; any other
                // value keeps icon 0.
                if (1 == it.contentType) {
                    historyContent.recordTypeIcon = R.mipmap.history_vedio
                } else if (2 == it.contentType) {
                    historyContent.recordTypeIcon = R.mipmap.history_audio
                }
                historyContent.contentTitle = it.recordTitle
                // Only PACK rows get a subtitle, which is the record summary, or "" when that is
                // null; BOOK, CHANNEL and other types get "".
                historyContent.subtitle = if (type == BOOK) "" else if (type == PACK) it.recordSummary
                        ?: "" else ""
                historyContent.coverUrl = it.recordCoverUrl
                // Played share as a percentage: endTime 45 of contentTotalTime 180 gives 45 / 180
                // * 100 = 25.0, which shows below as "已播放 25%" after truncation.
                historyContent.progress = it.endTime.toFloat() / it.contentTotalTime * 100
                historyContent.percentage = "已播放 ${historyContent.progress.toInt()}%"
                historyContent.extra = it
                historyContentList.add(historyContent)
            }
            return historyContentList
        }

        /*
         * 转换课堂
         */
        fun history2Material(list: List<RecordListBean>): List<HistoryContentBean> {
            val historyContentList = ArrayList<HistoryContentBean>(list.size)
            list.forEach {
                val historyMaterial = HistoryContentBean()
                // Set before the material-type switch, so every material row is CLASSROOM whatever
                // its type.
                historyMaterial.contentType = CLASSROOM
                historyMaterial.progress = it.endTime.toFloat() / it.contentTotalTime * 100
                // Video and audio materials show a played percentage. PDF and Word materials get
                // an empty label but still keep the computed progress. Unknown types leave icon 0
                // and percentage null.
                when (it.materialType) {
                    1 -> {
                        historyMaterial.recordTypeIcon = R.mipmap.classroom_video
                        historyMaterial.percentage = "已播放 ${historyMaterial.progress.toInt()}%"
                    }
                    2 -> {
                        historyMaterial.recordTypeIcon = R.mipmap.classroom_audio
                        historyMaterial.percentage = "已播放 ${historyMaterial.progress.toInt()}%"
                    }
                    3 -> {
                        historyMaterial.recordTypeIcon = R.mipmap.classroom_pdf
                        historyMaterial.percentage = ""
                    }
                    4 -> {
                        historyMaterial.recordTypeIcon = R.mipmap.classroom_word
                        historyMaterial.percentage = ""
                    }
                    else -> {
                    }
                }
                // Title and cover come from the course, while the subtitle names the individual
                // material.
                historyMaterial.contentTitle = it.courseTitle
                historyMaterial.subtitle = it.materialTitle
                historyMaterial.coverUrl = it.courseCover
                historyMaterial.extra = it
                historyContentList.add(historyMaterial)
            }
            return historyContentList
        }
    }
}
