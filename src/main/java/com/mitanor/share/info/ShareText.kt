/*
 * Plain holder of the text to share and its target; both start empty or at 0.
 */
package com.mitanor.share.info

/**
 * 文字分享内容；type 为分享目标
 */
class ShareText {
    var type = 0
    var shareContent = ""
}
