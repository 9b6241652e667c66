package com.mitanor.qiye.event

import com.mitanor.shukebase.bean.PlayBean

/**
 * 书架更新通知
 */
data class UpdateBoookShelfEvent(val list: List<PlayBean>)
