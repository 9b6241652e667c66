package com.mitanor.qiye.event

/**
 * 专区状态变化
 */
class ChannelStateChangeEvent
