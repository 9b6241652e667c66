/*
 * Connects the app's login type codes to Umeng social-auth platforms and reports the outcome
 * through ILoginCallback. login stores the callback, maps the code to a SHARE_MEDIA and starts the
 * flow: getPlatformInfo for WeChat, doOauthVerify for the others. The SDK then calls this object's
 * UMAuthListener methods, which turn the platform back into the same codes and forward the result.
 * The hosting activity must pass its results to onActivityResult so the SDK can finish the flow.
 */
package com.mitanor.login

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.mitanor.base.utils.DateUtil
import com.mitanor.base.utils.UIUtils
import com.mitanor.share.ShareProxy
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class UMLogin : ILogin, UMAuthListener {

    companion object {
        /**
         * Every caller shares this one instance, so only the callback from the most recent login
         * is kept.
         */
        val instance: UMLogin by lazy(LazyThreadSafetyMode.SYNCHRONIZED){UMLogin()}
    }

    /**
     * Overwritten by each login and never cleared, so a late result from an earlier login reaches
     * the newer callback.
     */
    private var loginCallback: ILoginCallback? = null

    override fun login(activity: Activity, thirdAppType: Int, callback: ILoginCallback) {
        loginCallback = callback
        // Codes other than 100, 101, 103 and 104 give null here.
        val share = getMedia(thirdAppType)
        when (share) {
            SHARE_MEDIA.WEIXIN -> UMShareAPI.get(activity).getPlatformInfo(activity, share, this)
            else -> {
                // Creates the API once and caches it in ShareProxy's shared field for later calls.
                if (ShareProxy.mShareAPI == null) {
                    ShareProxy.mShareAPI = UMShareAPI.get(activity)
                }
                ShareProxy.mShareAPI?.doOauthVerify(activity, share, this)
            }
        }
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data)
    }

    private fun getMedia(type: Int): SHARE_MEDIA? {
        return when (type) {
            100 -> SHARE_MEDIA.DINGTALK
            101 -> SHARE_MEDIA.WEIXIN
            103 -> SHARE_MEDIA.QQ
            104 -> SHARE_MEDIA.SINA
            else -> null
        }
    }

    /**
     * Reverse of getMedia, with WEIXIN_CIRCLE added as 102; any other platform maps to 0.
     */
    private fun getShareType(type: SHARE_MEDIA) = when (type) {
        SHARE_MEDIA.DINGTALK -> 100
        SHARE_MEDIA.WEIXIN -> 101
        SHARE_MEDIA.WEIXIN_CIRCLE -> 102
        SHARE_MEDIA.QQ -> 103
        SHARE_MEDIA.SINA -> 104
        else -> 0
    }

    override fun onStart(platform: SHARE_MEDIA?) {
    }

    override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>?) {
        // With no callback or a null map, the result is dropped and nothing is reported.
        if (loginCallback == null || data == null) return
        if (platform == SHARE_MEDIA.WEIXIN) {
            // A WeChat result without a unionid never reaches the callback; the user only sees a
            // toast.
            if (!TextUtils.isEmpty(data["unionid"])) {
                data["appid"] = "YOUR_WECHAT_APP_ID"
                // Expiration is converted only when it is present and not the literal text "null".
                if (!TextUtils.isEmpty(data["expiration"]) && "null" != data["expiration"]) {
                    val strTime: String = DateUtil.getStrTime((data["expiration"] ?: "0").toLong())
                    data["expiresTime"] = strTime
                }
                // Copies values into the map under the keys callers read, using an empty string
                // when a key is absent.
                data["nickName"] = data["name"] ?: ""
                data["headimgurl"] = data["profile_image_url"] ?: ""
                data["sex"] = data["gender"] ?: ""
                loginCallback?.onComplete(getShareType(platform), action, data)
            } else {
                UIUtils.showToast("暂无法使用微信登录")
            }
        } else {
            loginCallback?.onComplete(getShareType(platform), action, data)
        }
    }

    override fun onCancel(platform: SHARE_MEDIA, action: Int) {
        loginCallback?.onCancel(getShareType(platform), action)
    }

    override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
        loginCallback?.onError(getShareType(platform), action, t)
    }

}
