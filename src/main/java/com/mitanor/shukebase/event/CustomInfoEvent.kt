package com.mitanor.shukebase.event

//账户变动、换号、重新登录切换、冻结等状态变动，通知主界面清理无关界面
class CustomInfoEvent
