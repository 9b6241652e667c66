/*
 * Plain holder for one feel-circle message; every field is mutable with a default of 0 or null, so
 * a row can be filled field by field and unset fields stay empty.
 */
package com.brivario.feelcircle.bean

/**
 * 感想圈消息
 * Row of the message lists, built by the message repos from the server's message items.
 */
class MessageBean {
    var id: Int = 0 // 消息ID
    /**
     * 1 comment, 2 like, 3 work, 4 reply to my comment.
     */
    var type: Int = 0 // 消息类型
    var name: String? = null // 发送人名称
    var userId: Int = 0 // 发送人ID
    var avatar: String? = null // 发送人头像
    var time: String? = null // 消息时间
    var content: String? = null // 心语内容
    var img: String? = null // 心语图片
    var reviewDes: String? = null // 评论内容
    var feelCircleId: Int = 0 // 心语ID
}
