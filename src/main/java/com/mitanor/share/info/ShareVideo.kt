/*
 * Plain holder of a video address and its target; both start empty or at 0.
 */
package com.mitanor.share.info

/**
 * 视频分享内容；type 为分享目标，url 为视频地址
 */
class ShareVideo {
    var type = 0
    var url = ""
}
