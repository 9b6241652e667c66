/*
 * Detail state for one member post: status flags, titles, photos and comment text, plus the object
 * type and id the comment targets; lockStatus alone defaults to -1.
 */
package com.brivario.feelcircle.bean

import com.mitanor.shukebase.bean.PhotoBean

/**
 * 会员心语详情
 */
class HomeCircleDetailBean {
    var postStatus : Int? = null // 状态
    var contentEnableFlag : Int = 0  // 当前内容可用状态
    var lockStatus: Int = -1 // 锁定状态，默认-1
    var contentTitle : String? = null // 当前标题
    var photos : List<PhotoBean>?= null // 图片列表
    var showDefault : Boolean = false // 是否要展示底部图片
    var packTitle : String? = null // 类型标题
    var commentId : Int? = null // 当前类型内容id
    var commentBody: String? = null //  评论内容
    var commentObjectType: Int = 0
    var commentObjectId: Int = 0
}
