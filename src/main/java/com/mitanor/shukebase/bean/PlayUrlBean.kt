/*
 * Serializable playback source for one content: local and remote audio urls, video url and id, and
 * an sts token, plus constants for download state and content origin.
 */
package com.mitanor.shukebase.bean

import java.io.Serializable

class PlayUrlBean : Serializable {
    var audioLocalUrl: String? = null//本地音频
    var audioUrl = ""
    val contentType = 0 // 内容来源 1、板块内容 2、客户内容
    var packId = 0
    var from = 0
    var stsToken: StsToken? = null

    var videoUrl = ""
    var videoId = ""
    var contentId = 0 //内容id

    companion object {
        /**
         * Download state codes run from 0 to 3, from locked through downloaded.
         */
        const val DOWNLOAD_STATE_LOCK = 0 // 锁定的课程
        const val DOWNLOAD_STATE_YET = 1 // 未下载
        const val DOWNLOAD_STATE_LOADING = 2 // 下载中
        const val DOWNLOAD_STATE_DOWNLOADED = 3 // 已下载

        //内容来源 1 板块内容 2 客户内容
        const val TYPE_PLATE_CONTENT = 1
        const val TYPE_CLIENT_CONTENT = 2
    }

}
