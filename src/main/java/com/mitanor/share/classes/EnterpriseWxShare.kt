/*
 * Checks whether the com.tencent.wework package is installed, through a lazily created singleton.
 * The answer is three-way: true, false, or null when no application context is available.
 */
package com.mitanor.share.classes

import android.content.Context
import android.content.pm.PackageManager

import com.mitanor.base.BaseApplication

/**
 * 企业微信分享渠道，目前只用来判断企业微信是否已安装。
 */
class EnterpriseWxShare private constructor() {

    companion object {
        private const val WEWORK_PACKAGE = "com.tencent.wework"

        private val share: EnterpriseWxShare by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            EnterpriseWxShare()
        }

        fun getInstance(): EnterpriseWxShare = share
    }

    /**
     * 企业微信是否已安装；拿不到应用上下文时为 null
     */
    fun isInstall(): Boolean? {
        val context: Context = BaseApplication.getApp() ?: return null
        return try {
            // getPackageInfo throws NameNotFoundException for an absent package, so reaching the
            // next line means it was found.
            context.packageManager.getPackageInfo(WEWORK_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
