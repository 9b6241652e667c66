package com.mitanor.qiye.event

/**
 * 系统消息事件
 */
class SysMsgEvent(val msgEmpty: Boolean = true)
