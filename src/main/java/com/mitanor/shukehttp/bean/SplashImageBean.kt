/*
 * Holds the splash image URL, display time and dicConfiguration, and compares instances by these
 * three values.
 */
package com.mitanor.shukehttp.bean

/**
 * 闪屏页
 */
class SplashImageBean {
    var splashImageUrl: String? = null
    var displayTime: String? = null
    var dicConfiguration //配置信息:1 点击跳转，2广告无跳转
            = 0

    /**
     * Two instances are equal when all three fields match, with null matching null; otherwise it
     * falls back to the identity check of super.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (other != null && other is SplashImageBean) {
            val asdBean = other
            if (asdBean.dicConfiguration == dicConfiguration && asdBean.displayTime == displayTime && asdBean.splashImageUrl == splashImageUrl) {
                return true
            }
        }
        return super.equals(other)
    }
}
