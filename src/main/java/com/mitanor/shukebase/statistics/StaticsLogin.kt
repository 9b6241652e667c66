/*
 * Tracking event names for login: phone and WeChat entry taps, verification code requests and
 * problems, voice verification confirmation and phone binding; every value starts "tap_login_".
 */
package com.mitanor.shukebase.statistics

object StaticsLogin {
    const val TAP_PHONE = "tap_login_phone" //;//手机号登录
    const val GET_VERIFY = "tap_login_get_verify" //;//获取短信验证码
    const val VOICE_VERIFY_CONFIRM = "tap_login_voice_verify_confirm"
    const val GET_VERIFY_PROBLEM = "tap_login_get_verify_problem" //;//验证码场景点击
    const val BIND_PHONE = "tap_login_bindphone_confirm"
    const val WECHAT = "tap_login_wechat" //;//点击微信登录
    const val LOGIN_WECHAT = "tap_login_phone_wechat" //;//微信登录上报
}
