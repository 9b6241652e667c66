/*
 * Maps an integer share type to a platform and reports whether that platform's app is installed,
 * showing a toast when it is not. Types 100 to 104 go through the social SDK's install check on a
 * UMShareAPI instance cached in ShareProxy. Type 106 asks the enterprise share singleton. Type 105
 * and any unlisted value answer false.
 */
package com.mitanor.share.utils

import android.app.Activity
import com.mitanor.base.utils.UIUtils
import com.mitanor.share.ShareProxy
import com.mitanor.share.classes.EnterpriseWxShare
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareUtils {
    companion object {
        /**
         * Example: 101 and 102 both check WEIXIN, while 99 falls to else and returns false without
         * a toast.
         */
        fun isInstallApp(activity: Activity, shareType: Int): Boolean {
            when (shareType) {
                100 -> return shareAppStatus(activity, SHARE_MEDIA.DINGTALK)
                101, 102 -> return shareAppStatus(activity, SHARE_MEDIA.WEIXIN)
                103 -> return shareAppStatus(activity, SHARE_MEDIA.QQ)
                104 -> return shareAppStatus(activity, SHARE_MEDIA.SINA)
                105 -> return isInstallDy()
                106 -> {
                    if (!isInstallEnterpriseWx()) {
                        UIUtils.showToast("未安装企业微信")
                    }
                    return isInstallEnterpriseWx()
                }
                else -> return false
            }
        }

        private fun shareAppStatus(activity: Activity, sharePlatform: SHARE_MEDIA): Boolean {
            // The API is created on first use and stored on ShareProxy, so later checks reuse the
            // same instance.
            if (ShareProxy.mShareAPI == null) ShareProxy.mShareAPI = UMShareAPI.get(activity)
            val isInstall = ShareProxy.mShareAPI?.isInstall(activity, sharePlatform)
            if (isInstall == false) {
                when (sharePlatform) {
                    SHARE_MEDIA.WEIXIN -> UIUtils.showToast("未安装微信")
                    SHARE_MEDIA.QQ -> UIUtils.showToast("未安装QQ")
                    SHARE_MEDIA.SINA -> UIUtils.showToast("未安装新浪微博")
                    SHARE_MEDIA.DINGTALK -> UIUtils.showToast("未安装钉钉")
                    else -> {
                    }
                }
            }
            // A null answer counts as not installed, and no toast is shown because the false check
            // above fails.
            return isInstall ?: false
        }

        private fun isInstallEnterpriseWx(): Boolean {  //判断企业微信是否安装
            return if (EnterpriseWxShare.getInstance().isInstall() == null) false else EnterpriseWxShare.getInstance().isInstall()!!
        }

        private fun isInstallDy(): Boolean {  //抖音分享未接入，始终视为未安装
            return false
        }
    }
}
