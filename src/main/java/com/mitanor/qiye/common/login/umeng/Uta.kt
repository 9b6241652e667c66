/*
 * Runs a one-tap phone-number login through the Umeng verify SDK, kept in a lazily created
 * singleton that get() returns. verify() asks for the phone-state permission, sets up the shared
 * UMVerifyHelper with the token listener and the UI click listener, and starts an environment
 * check. Token results then arrive in umTokenResultListener, whose parse() either preloads the
 * page, builds it with initUi() and requests a token, or reports an outcome. Outcomes reach the
 * caller only through callback, so it must be set before verify(). isAgree holds the privacy
 * checkbox state and is shared by the click listener and the custom WeChat icon.
 */
package com.mitanor.qiye.common.login.umeng

import android.Manifest
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.mitanor.base.BaseApplication
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.JsonUtil
import com.mitanor.base.utils.PrefUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.utils.logger.Logger
import com.mitanor.qiye.R
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.config.NetWorkConfig
import com.mitanor.shukeui.utils.clickNoRepeat
import com.tbruyelle.rxpermissions3.RxPermissions
import com.umeng.commonsdk.utils.UMUtils
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMAuthUIControlClickListener
import com.umeng.umverify.listener.UMPreLoginResultListener
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.view.UMAbstractPnsViewDelegate
import com.umeng.umverify.view.UMAuthRegisterXmlConfig
import com.umeng.umverify.view.UMAuthUIConfig

/**
 * 友盟登录帮助类
 */
class Uta private constructor() {
    private var activity: Activity? = null
    /**
     * Created on the first verify() that is granted permission, then reused. Every other member
     * uses safe calls on it, so they do nothing before that.
     */
    internal var umVerifyHelper: UMVerifyHelper? = null
    /**
     * Gets each outcome: a filled token with thirdType 99 on one-tap success, thirdType 101 from
     * the WeChat icon, or a plain UMToken() on failure, a null result or a missing app key.
     */
    var callback: ((UMToken) -> Unit)? = null
    /**
     * Set from click event 700003 and reset to false by initUi to match setPrivacyState(false).
     * Both are needed before the WeChat icon reports a result.
     */
    internal var isAgree = false

    companion object {
        private var instance: Uta? = null

        /**
         * Because one instance is reused, the helper, callback and isAgree carry over from one
         * login attempt to the next.
         */
        fun get(): Uta {
            if (instance == null) {
                instance = Uta()
            }
            return instance!!
        }
    }

    /**
     * The result is asynchronous. If the permission is denied, only a toast is shown and callback
     * is never invoked.
     */
    fun verify(activity: FragmentActivity) {
        this.activity = activity
        val mRxPermissions = RxPermissions(activity)
        mRxPermissions.request(Manifest.permission.READ_PHONE_STATE)
            .subscribe { aBoolean ->
                if (aBoolean) {
                    // 已授予读取手机状态权限
                    if (umVerifyHelper == null) {
                        // The token listener is passed to getInstance only when the helper is
                        // first created. That is why the listeners are attached again below.
                        umVerifyHelper =
                            UMVerifyHelper.getInstance(
                                BaseApplication.getApp(),
                                umTokenResultListener
                            )
                    }
                    // Both listeners are attached again on every call because complete() detaches
                    // them after a success. Without this, a second verify() would get no results
                    // and no click events.
                    umVerifyHelper?.setAuthListener(umTokenResultListener)
                    umVerifyHelper?.setUIClickListener(authUiClickListener)
                    // 不输出 SDK 打印日志
                    umVerifyHelper?.setLoggerEnable(false)
                    // APP 的认证信息
                    val authSDKInfo = "YOUR_AUTH_SDK_INFO"
                    umVerifyHelper?.setAuthSDKInfo(authSDKInfo)
                    // aBoolean is already true here, so this branch turns only on whether an app
                    // key is set. If there is one, checkEnvAvailable's result comes back through
                    // parse(). If not, the caller gets a plain UMToken() at once.
                    if (aBoolean && !TextUtils.isEmpty(
                            UMUtils.getAppkey(
                                BaseApplication.getApp()
                            )
                        )
                    ) {
                        // 检测当前网络环境是否支持一键登录
                        umVerifyHelper?.checkEnvAvailable(2)
                    } else {
                        umVerifyHelper?.hideLoginLoading()
                        callback?.invoke(UMToken())
                    }
                } else {
                    UIUtils.showToast("一键登录功能需要去取手机状态权限才能正常运作，请在“应用权限”中授予相应权限")
                }
            }
    }

    /**
     * Success and failure strings both go through one parse(), which reads both as JSON. It routes
     * on the code field, not on which method fired.
     */
    private val umTokenResultListener = object : UMTokenResultListener {
        override fun onTokenSuccess(result: String?) {
            Logger.e("UMTokenResultListener", "onTokenSuccess$result")
            parse(result)
        }

        override fun onTokenFailed(msg: String?) {
            Logger.e("UMTokenResultListener", "onTokenFailed$msg")
            parse(msg)
        }

        // A null message skips the code dispatch. It hides the loading indicator and gives the
        // caller a plain UMToken().
        private fun parse(msg: String?) {
            msg?.let {
                Logger.e("parse", msg)
                val token = JsonUtil.fromJson(msg, OneShotToken::class.java)
                // The codes form a chain. 600024 preloads the page and asks for a token, 600001 is
                // logged as the page opening, and 600000 returns the token. Any other code ends
                // the attempt.
                when (token.code) {
                    "600000" -> {
                        Logger.e("获取token成功")
                        callback?.let {
                            val umToken = UMToken()
                            umToken.success = true
                            umToken.token = token.token
                            // The verify id is read from the helper when the success arrives and
                            // stored as text.
                            umToken.verifyId = "${umVerifyHelper?.getVerifyId(BaseApplication.getApp())}"
                            umToken.thirdType = 99
                            callback?.invoke(umToken)
                        }
                        // complete() runs after the callback, so the caller has the token before
                        // the listeners are detached and the page closes.
                        complete()
                    }
                    "600001" -> {
                        Logger.e("认证拉起成功")
                        SkStaticsUtil.trackEvent("page_login_auth")
                    }
                    "600024" -> {
                        // The page is preloaded with a 15000 ms timeout. Only if that works is the
                        // custom UI built and a token requested, and the result comes back to this
                        // same parse().
                        umVerifyHelper?.accelerateLoginPage(15000, object : UMPreLoginResultListener {
                            override fun onTokenSuccess(p0: String?) {
                                Logger.e("accelerateLoginPage", "onTokenSuccess $p0")
                                // 重新设置授权页 UI 后再获取登录 token
                                initUi()

                                umVerifyHelper?.getLoginToken(BaseApplication.getApp(), 15000)
                            }

                            override fun onTokenFailed(p0: String?, p1: String?) {
                                Logger.e("accelerateLoginPage", "onTokenFailed$p0")
                                // If the preload fails, only the loading indicator is hidden.
                                // callback is not invoked, so the caller hears nothing.
                                umVerifyHelper?.hideLoginLoading()
                            }

                        })
                    }
                    else -> {
                        // The SDK's message is shown, the caller gets a plain UMToken(), and the
                        // login page closes. The listeners stay attached.
                        UIUtils.showToast(token.msg)
                        umVerifyHelper?.hideLoginLoading()
                        callback?.invoke(UMToken())
                        umVerifyHelper?.quitLoginPage()
                    }
                }
            } ?: let {
                umVerifyHelper?.hideLoginLoading()
                callback?.invoke(UMToken())
            }
        }
    }

    /**
     * p0 is the event code and p2 its payload. Only 700003 changes state, and it sets isAgree from
     * whether the payload contains "true". 700001 and 700002 are only tracked.
     */
    private val authUiClickListener = UMAuthUIControlClickListener { p0, p1, p2 ->
        Logger.e("p0::" + p0 + "   p01::" + p1 + "   p2::" + p2 + "   ");
        p0?.let {
            when (p0) {
                "700003" -> isAgree = p2.contains("true")
                "700001" -> SkStaticsUtil.trackEvent("tap_login_auth_phone")
                "700002" -> SkStaticsUtil.trackEvent("tap_login_auth")
                "700000", "700004" -> {
                }
            }
        }
    }

    /**
     * First the loading indicator is hidden, then the listeners and custom views are detached,
     * then the page quits. After this the helper sends nothing until verify() attaches the
     * listeners again.
     */
    private fun complete() {
        umVerifyHelper?.hideLoginLoading()
        onDestroyView()
        umVerifyHelper?.quitLoginPage()
    }

    /**
     * Setting both listeners to null stops late SDK events from reaching parse() or changing
     * isAgree once a login has finished.
     */
    private fun onDestroyView() {
        umVerifyHelper?.setAuthListener(null)
        umVerifyHelper?.setUIClickListener(null)
        umVerifyHelper?.removeAuthRegisterViewConfig()
        umVerifyHelper?.removeAuthRegisterXmlConfig()
    }

    /**
     * Rebuilds the page config on each call. Old custom layouts are removed first so repeated
     * preloads do not stack copies. Then the WeChat row is added, the client logo if needed, and
     * the SDK UI config.
     */
    internal fun initUi() {
        // 授权页隐私勾选框初始为未勾选
        isAgree = false
        /**自定义控件*/
        umVerifyHelper?.run {
            removeAuthRegisterXmlConfig()
            removeAuthRegisterViewConfig()
            addAuthRegisterXmlConfig(
                UMAuthRegisterXmlConfig.Builder()
                    .setLayout(R.layout.um_third_login, object : UMAbstractPnsViewDelegate() {
                        override fun onViewCreated(view: View) {
                            // The WeChat tap reports success with thirdType 101 only after the
                            // privacy box is checked. complete() is not called, so the login page
                            // and listeners stay in place.
                            view.findViewById<ImageView>(R.id.ivWechat).clickNoRepeat{
                                if (isAgree) {
                                    callback?.invoke(
                                        UMToken().apply {
                                            success = true
                                            thirdType = 101
                                        }
                                    )
                                } else {
                                    UIUtils.showToast("请同意服务条款")
                                }
                            }
                            // Fills the width minus 40 dp on each side and sits 96 dp above the
                            // bottom of the page.
                            view.layoutParams = RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            ).apply {
                                leftMargin = DensityUtil.dip2px(40f)
                                rightMargin = DensityUtil.dip2px(40f)
                                bottomMargin = DensityUtil.dip2px(96f)
                                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                            }

                        }
                    })
                    .build()
            )
            // Clients 0 and 4244 get no custom logo layout and use the SDK's built-in "logo" image
            // set below. Every other client gets a layout that shows the logo URL stored under
            // "clientLogo".
            when (AppInfoUtil.getClientId()) {
                0, 4244 -> {

                }
                else -> {
                    addAuthRegisterXmlConfig(
                        UMAuthRegisterXmlConfig.Builder()
                            .setLayout(R.layout.um_enterprice_logo, object : UMAbstractPnsViewDelegate() {
                                override fun onViewCreated(view: View) {
                                    val logoUrl = PrefUtils.getString("clientLogo", "")
                                    val iv = view.findViewById<ImageView>(R.id.iv_logo)
                                    view.layoutParams = RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    ).apply {
                                        // 32 + 50 gives 82 dp, turned into pixels, measured from
                                        // the top of the page.
                                        topMargin = DensityUtil.dip2px((32 + 50).toFloat())
                                        addRule(RelativeLayout.ALIGN_PARENT_TOP)
                                    }
                                    val imageOptions = ImageOptions()
                                    imageOptions.errorResource = 0
                                    imageOptions.placeholderResource = 0
                                    ImageUtils.loadImageFitCenter(iv, logoUrl, imageOptions)
                                }

                            })
                            .build()
                    )
                }
            }

            /**自定义授权页UI*/
            val uiBuilder = UMAuthUIConfig.Builder()
            // Only clients 0 and 4244 get the built-in logo: 115 wide, 75 high, 32 from the top.
            // The other clients use the custom logo layout added above.
            when (AppInfoUtil.getClientId()) {
                0, 4244 -> {
                    uiBuilder.setLogoImgPath("logo").setLogoHeight(75).setLogoWidth(115)
                        .setLogoOffsetY(32).setLogoScaleType(ImageView.ScaleType.FIT_CENTER)
                }
            }
            // The Y offsets stack the parts from top to bottom: number 155, slogan 203, login
            // button 239, switch link 303. The privacy box starts unchecked, matching isAgree =
            // false. The two agreement links are built from the current network environment's H5
            // base URL plus a fixed page path.
            this.setAuthUIConfig(
                uiBuilder
                    // 白色状态栏、状态栏黑色字体
                    .setStatusBarColor(Color.WHITE)
                    .setLightColor(true)
                    // 设置WEB页面导航相关UI
                    .setWebNavColor(Color.WHITE)
                    .setNavColor(Color.WHITE)
                    .setNavTextColor(Color.BLACK)
                    .setNavReturnImgPath("back")
                    .setWebNavReturnImgPath("back")
                    .setWebNavTextColor(Color.BLACK)
                    // 手机号码框
                    .setNumberColor(Color.BLACK)
                    .setNumberSize(24)
                    .setNumFieldOffsetY(155)
                    // 品牌提示
                    .setSloganTextColor(Color.parseColor("#9CBBBBBB"))
                    .setSloganTextSize(12)
                    .setSloganOffsetY(203)
                    .setLogBtnText("本机号码一键登录")
                    .setLogBtnTextSize(20)
                    // 登录按钮
                    .setLogBtnHeight(40)
                    .setLogBtnMarginLeftAndRight(40)
                    .setLogBtnOffsetY(239)
                    .setLogBtnBackgroundPath("radius_20_primary")
                    // 切换其它登录方式
                    .setSwitchAccText("其他手机号登录")
                    .setSwitchAccTextColor(Color.parseColor("#9C999999"))
                    .setSwitchAccTextSize(14)
                    .setSwitchOffsetY(303)
                    // 隐私条款
                    .setAppPrivacyOne("《用户协议》", String.format("%swebview/service_agreement.html", NetWorkConfig.getInstance().netEnvironment.getH5BaseUrl()))
                    .setAppPrivacyTwo("《隐私协议》", String.format("%swebview/sk-agreement.html", NetWorkConfig.getInstance().netEnvironment.getH5BaseUrl()))
                    .setAppPrivacyColor(Color.parseColor("#ff666666"), Color.parseColor("#ff048FCD"))
                    .setPrivacyOffsetY_B(32)
                    .setPrivacyState(false)
                    .setProtocolGravity(Gravity.CENTER)
                    .setPrivacyTextSize(12)
                    .setPrivacyMargin(80)
                    .setPrivacyBefore("登录即表明同意")
                    .setVendorPrivacyPrefix("《")
                    .setVendorPrivacySuffix("》")
                    .setProtocolLayoutGravity(Gravity.CENTER)
                    .create()
            )
        }
        // The loading indicator is hidden once the config is set, both when called after a preload
        // and when called on its own.
        umVerifyHelper?.hideLoginLoading()
    }
}
