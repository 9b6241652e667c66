/*
 * Defines string keys for taps on the standard play page, grouped into content switching, video
 * and audio controls, the course list, screen tabs and class-only actions. Every value starts with
 * tap_content_play_ except PAGE and RECORD_TIME. Each key is a const val, so its value is copied
 * into callers at compile time, and changing a value means rebuilding those callers.
 */
package com.mitanor.shukebase.statistics

object StaticsPlay {
    //标准播放页
    const val PAGE = "page_content_play"//页面

    //内容类型切换
    const val TO_VIDEO = "tap_content_play_audio_switch"
    const val TO_AUDIO = "tap_content_play_video_switch"

    //音视频
    const val VIDEO_START = "tap_content_play_video_start"
    const val VIDEO_PAUSE = "tap_content_play_video_suspend"
    const val VIDEO_NEXT = "tap_content_play_video_next"
    const val VIDEO_MORE = "tap_content_play_video_more"
    const val FULL_SCREEN = "tap_content_play_video_full"
    const val TO_RESOLUTION = "tap_content_play_video_clarity"
    const val TO_DLNA = "tap_content_play_video_screen"

    const val AUDIO_START = "tap_content_play_audio_start"
    const val AUDIO_PAUSE = "tap_content_play_audio_suspend"
    const val AUDIO_PREV = "tap_content_play_audio_prev"
    const val AUDIO_NEXT = "tap_content_play_audio_next"
    const val AUDIO_MORE = "tap_content_play_audio_more"
    const val AUDIO_LIST = "tap_content_play_audio_list"

    const val COURSE_ITEM = "tap_content_play_course_list"

    //点击暂停/开始 次
    const val PAUSE = "tap_content_play_suspend"

    //切屏
    const val PPT = "tap_content_play_ppt"
    const val MIND = "tap_content_play_mind"
    const val NOTE = "tap_content_play_note"
    const val HOMEWORK = "tap_content_play_homework"

    //开班专属-作业/评论
    const val COMMENT = "tap_content_play_comment"
    /**
     * StaticsProfile has its own DOWNLOAD and COLLECT with different values, so callers must name
     * the right object.
     */
    const val DOWNLOAD = "tap_content_play_download"//下载
    const val COLLECT = "tap_content_play_collect"//收藏

    //开班专属-点击记录学习学习时长
    const val RECORD_TIME = "time_content_play"
}
