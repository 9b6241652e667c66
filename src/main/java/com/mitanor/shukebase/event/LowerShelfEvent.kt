package com.mitanor.shukebase.event

//课件下架｜下线 立即关闭当前页面的接收者
class LowerShelfEvent
