/*
 * Pairs a full-size file URL with its thumbnail URL, both nullable.
 */
package com.brivario.feelcircle.bean

/**
 * 发布图片内容json
 */
class CommitPicJson {
    var fileUrl : String? = null
    var thumbFileUrl : String? = null
}
