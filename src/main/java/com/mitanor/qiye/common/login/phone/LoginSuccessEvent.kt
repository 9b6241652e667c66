package com.mitanor.qiye.common.login.phone

/**
 * 登录成功事件
 */
class LoginSuccessEvent
