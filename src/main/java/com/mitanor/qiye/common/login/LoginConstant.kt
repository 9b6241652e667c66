package com.mitanor.qiye.common.login

/**
 *  发送短信类型
 */
// 验证短信验证码登录
const val TYPE_VERIFY_SMS_CODE = 1

// 语音验证码
const val TYPE_VOICE_VERIFY_CODE = 2

/**
 * 验证码发送结果
 */
// 需要图片验证码
const val NEED_CAPTCHA = -1

// 验证码错误
const val CAPTCHA_ERROR = -2

// 发送成功
const val SMS_SEND_SUCCESS = 1

// 发送失败
const val SMS_SEND_FAIL = 2
