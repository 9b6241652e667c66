package com.mitanor.shukebase.event

//拉起添加评论事件
class AddCommentEvent
