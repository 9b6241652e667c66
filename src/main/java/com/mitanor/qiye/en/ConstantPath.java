/*
 * Format templates for web page addresses, filled with String.format. The leading %s is joined
 * directly to the path with no slash, so it must end with one: "B/" and 2 in URL_LEARN_INTRODUCE
 * give "B/app/learningpoint.html?type=2".
 */
package com.mitanor.qiye.en;

public class ConstantPath {
    //学习路线介绍
    public static final String URL_LEARN_INTRODUCE = "%sapp/learningpoint.html?type=%d";
    //如何投屏
    public static final String URL_SCREEN_INTRODUCE = "%sapp/screen.html";
    //政策协议
    public static final String URL_POLICY_AGREEMENT = "%swebview/sk-agreement.html";
    //服务协议
    public static final String URL_SERVICE_AGREEMENT = "%swebview/service_agreement.html";
    //申请客户经理
    public static final String URL_APPLY_COMPANY = "%ssales/index.html?token=%s";
    //注册客户
    public static final String URL_CLIENT_REGISTER = "%sregister/index.html?token=%s";
    //App邀请页
    public static final String URL_APP_INVITE = "%swebview/app-invite.html";
}
