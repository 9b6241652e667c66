/*
 * Holds a comment to publish: its text, target object and uploaded picture entries.
 */
package com.brivario.feelcircle.bean

/**
 * 发布内容json
 */
class CommitCommentJson {
    var commentObjectType : Int = 0 // 评论对象类型
    var commentBody : String? = null // 评论内容
    var photoFiles : List<CommitPicJson>?= null // 上传图片列表
    var commentObjectId : Int = 0 // 评论对象ID
}
