/*
 * Carries a captcha request and its outcome: request id, type, captcha URL, login and customer
 * type, countdown and client info.
 */
package com.mitanor.shukehttp.bean

import com.mitanor.shukebase.bean.base.ClientInfo
import java.io.Serializable

class CaptchaBean : Serializable {
    var captchaRequestId: String? = null
    var type = 0
    var captchaUrl: String? = null
    var customerLoginType = 0
    var customerType: String? = null
    var failMsg: String? = null //验证失败提示信息
    var sendResult = 0 //验证码发送结果
    var clientInfor: ClientInfo? = null
    var countDown = 0
}
