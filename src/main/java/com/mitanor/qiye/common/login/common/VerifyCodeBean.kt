package com.mitanor.qiye.common.login.common

import com.mitanor.shukebase.bean.base.ClientInfo

/**
 * 类描述：
 *        type 状态返回 0发送成功 1需要输入图片验证码
 *        sendResult 0成功 1失败
 */
class VerifyCodeBean {

    /**
     * 发送结果
     */
    var sendResult:Int = 0

    /**
     * 倒计时
     */
    var countDown:Int = 0

    /**
     * 发送类型
     */
    var type:Int = 0

    /**
     * 图片url
     */
    var captchaUrl:String? = null

    /**
     * 请求id
     */
    var captchaRequestId:String? = null

    /**
     * 错误信息
     */
    var failMsg:String? = null

    /**
     * ClientInfo
     */
    var clientInfor:ClientInfo? = null

}
