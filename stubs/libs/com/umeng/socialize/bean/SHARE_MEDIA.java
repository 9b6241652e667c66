// Stand-in for the Umeng share SDK (com.umeng.socialize), which no public Maven registry serves:
// the share/sign-in platforms the project names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    SINA,
    DINGTALK,
    ALIPAY
}
