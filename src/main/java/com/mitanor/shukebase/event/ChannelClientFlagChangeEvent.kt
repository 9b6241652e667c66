package com.mitanor.shukebase.event

// 用户号渠道
class ChannelClientFlagChangeEvent
