/*
 * Runs a login screen where the user enters an 11-digit phone number, asks for an SMS or voice
 * verification code, types a 6-digit code and logs in, or logs in through the one-tap and WeChat
 * routes driven by Uta. Each request goes to PhoneLoginVM with a non-cancelable loading dialog
 * shown. The LiveData observers set up in observe() dismiss that dialog and react to the result:
 * they show a captcha dialog, start the resend countdown, route by customer type or re-enable the
 * send button. Logging in needs the agreement toggle iv to be selected. EventBus is registered in
 * initListener and unregistered in onDestroy.
 */
package com.mitanor.qiye.common.login.phone

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.TextView
import com.billy.cc.core.component.CCUtil
import com.mitanor.base.mvvm.BaseVmActivity
import com.mitanor.base.statics.TaBrowse
import com.mitanor.base.utils.PrefUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.BuildConfig
import com.mitanor.qiye.R
import com.mitanor.qiye.common.login.captcha.CaptchaFragmentDialog
import com.mitanor.qiye.common.login.common.CallFragmentDialog
import com.mitanor.qiye.common.login.umeng.Uta
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.BrivaRioDialogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_phone_login.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 手机号登录页面
 */
@TaBrowse("page_login_phone")
class PhoneLoginActivity : BaseVmActivity() {

    /**
     * Non-null only while a resend countdown runs. startTimer checks it so that a second interval
     * is never started, and the error observer checks it so that tvGetCode stays disabled during
     * the countdown.
     */
    private var dispose: Disposable? = null
    internal lateinit var loginVM: PhoneLoginVM
    /**
     * Verify type passed to getVerify. tvGetCode sets it to 1 and tvNotGetCode sets it to 2, and
     * the captcha confirm reuses it, so a captcha retry repeats the type last requested.
     */
    internal var curVerifyType = 2

    /**
     * Makes the dialog ignore back presses and outside taps, so it stays up until an observer
     * calls BrivaRioDialogUtils.dismiss(). The result may be null, so callers use ?.show().
     */
    fun getLoading(msg: String): Dialog? {
        return BrivaRioDialogUtils.getLoading(this, msg)?.also {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
        }
    }


    override fun initViewModel() {
        // loginVM is lateinit, so any access to it before this assignment throws.
        loginVM = getActivityViewModel(PhoneLoginVM::class.java)
    }

    /**
     * Built on the first btVert or tvPhone tap. A failed authorisation does nothing, thirdType 99
     * logs in with the token and verifyId, and thirdType 101 starts the WeChat login.
     */
    private val uta: Uta by lazy {
        Uta.get().apply {
            callback = {
                //授权成功后按第三方类型登录
                if (it.success) {
                    // Shown before the request; observers dismiss it through
                    // BrivaRioDialogUtils.dismiss() when the result or an error arrives.
                    getLoading("登陆中...")?.show()
                    it.thirdType.let { type ->
                        //一键登录
                        if (type == 99) {
                            loginVM.lightningLogin(it.token, it.verifyId)
                        }
                        //微信登录
                        else if (it.thirdType == 101) {
                            loginVM.loginByWx(this@PhoneLoginActivity)
                        }
                    }
                }
            }
        }
    }

    /** Started by the LoginComponent (the debug login): a login returns to its caller instead of opening main. */
    private val isComponent by lazy { CCUtil.getNavigateParam(this, "isComponent", false) }

    //图形验证码弹框
    private var captchaFragmentDialog: CaptchaFragmentDialog? = null

    override fun observe() {
        // The server demands a captcha. The dialog gets the image URL, and tvGetCode is re-enabled
        // so the user can send again.
        loginVM.needCaptchaLiveData.observe(this) {
            //获取不到验证码，弹框
            BrivaRioDialogUtils.dismiss()
            showCaptchaDialog(it);
            findViewById<TextView>(R.id.tvGetCode).isEnabled = true
        }
        // The emitted value is the countdown length in seconds, handed to startTimer.
        loginVM.sendShortMsgSuccessLiveData.observe(this) {
            //验证码发送成功
            BrivaRioDialogUtils.dismiss()
            captchaFragmentDialog?.dismissAllowingStateLoss()
            UIUtils.showToast("验证码已发送至此手机号～")
            startTimer(it)
        }
        // The emitted value is the customer type, which goTo uses to pick the next screen.
        loginVM.loginLiveData.observe(this) {
            //登录成功
            BrivaRioDialogUtils.dismiss()
            goTo(it)
        }
        // The account still needs WeChat binding, so the binding flow opens with the emitted data.
        loginVM.needBindWxLiveData.observe(this) {
            BrivaRioDialogUtils.dismiss()
            IntentUtil.bindWx(this, it)
        }
        //接口报错
        loginVM.errorLiveData.observe(this){
            BrivaRioDialogUtils.dismiss()
            // Error code -567 closes the captcha dialog; any error re-enables the send button,
            // unless a countdown is running.
            if (dispose == null) {
                findViewById<TextView>(R.id.tvGetCode).isEnabled = true
            }
            if (it.errorCode == -567) {
                captchaFragmentDialog?.dismissAllowingStateLoss()
            }
        }
    }


    /**
     * 动态生成图形验证码弹框
     */
    private fun showCaptchaDialog(captchaUrl: String) {
        // Closes any captcha dialog already open, so a repeated captcha request replaces it
        // instead of stacking a second one.
        captchaFragmentDialog?.dismissAllowingStateLoss()
        captchaFragmentDialog = CaptchaFragmentDialog().apply {
            arguments = Bundle().also {
                it.putString("vmType", "login")
                it.putString("captchaUrl", captchaUrl)
            }
            // Resends the verify request with the typed captcha text and the current
            // curVerifyType, so a voice request stays a voice request.
            setConfirm { content: String ->
                loginVM.getVerify(curVerifyType, this@PhoneLoginActivity.etPhoneNum.phoneNum, content)
            }
        }
        captchaFragmentDialog?.show(
            supportFragmentManager,
            CaptchaFragmentDialog::class.java.name
        )
    }

    override fun initView() {
        Log.d("DEBUG", "BuildConfig.DEBUG: ${BuildConfig.DEBUG}")
    }

    override fun loadData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_phone_login
    }

    override fun initListener() {
        ivClose.clickNoRepeat {
            finish()
        }
        EventBus.getDefault().register(this)
        //监听输入框
        etPhoneNum.setOnTextChange {
            ivClearPhoneNum.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            if (it.length == 11 && tvGetCode.isEnabled) {
                tvNotGetCode.setTextColor(UIUtils.getColor(R.color.red))
                tvGetCode.setBackgroundResource(R.drawable.radius_20_style)
            } else {
                tvNotGetCode.setTextColor(UIUtils.getColor(R.color.brivario_ui_text_3))
                tvGetCode.setBackgroundResource(R.drawable.radius_20_gray)
            }
            setLoginBgColor()
        }
        etVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                setLoginBgColor()
            }

        })
        ivClearPhoneNum.clickNoRepeat {
            etPhoneNum.setText("")
            etPhoneNum.requestFocus()
        }
        //按钮的选中与取消选中
        iv.clickNoRepeat {
            // The selected state stands for agreement to the terms and gates both tvLogin and
            // ivWxLogin.
            iv.isSelected = !iv.isSelected
        }
        tvGetCode.clickNoRepeat {
            if (checkPhoneNumber()) {
                curVerifyType = 1
                // Disabled until the code is sent and the countdown finishes, or a captcha or an
                // error re-enables it, which blocks repeated sends.
                tvGetCode.isEnabled = false
                // The request is sent before the loading dialog is shown, and the button stays
                // disabled until an observer or timerEnd enables it again.
                loginVM.getVerify(curVerifyType, etPhoneNum.phoneNum, clearCaptchaId = true)
                getLoading("验证码发送中...")?.show()
            }
        }
        tvNotGetCode.clickNoRepeat {
            // The voice path only sends after the user confirms in CallFragmentDialog. It shows no
            // loading dialog, does not disable tvGetCode and does not check the phone length.
            curVerifyType = 2
            var mCallFragmentDialog =
                CallFragmentDialog()
            mCallFragmentDialog.setConfirm {
                loginVM.getVerify(curVerifyType, etPhoneNum.phoneNum, clearCaptchaId = true)
            }
            mCallFragmentDialog?.show(
                supportFragmentManager,
                CallFragmentDialog::class.java.name
            )
        }
        tvLogin.clickNoRepeat {
            if (iv.isSelected) {
                if (checkPhoneNumber() && checkVerifyCode()) {
                    // Reached only with agreement given, an 11-digit number and a 6-character
                    // code.
                    loginVM.login(etPhoneNum.phoneNum, etVerifyCode.text.toString())
                    getLoading("登陆中...")?.show()
                }
            } else {
                UIUtils.showToast("请选中同意《用户协议》和《隐私政策》")
            }
        }
        tvUserAgreement.clickNoRepeat {
            IntentUtil.go2ServiceAgreement(this)
        }
        tvPrivacy.clickNoRepeat {
            IntentUtil.go2PrivatePolicy(this)
        }

        ivWxLogin.clickNoRepeat {
            if (iv.isSelected) {
                loginVM.loginByWx(this)
                getLoading("登陆中...")?.show()
            } else {
                UIUtils.showToast("请选中同意《用户协议》和《隐私政策》")
            }
        }

        // Restores the saved number and puts the cursor at its end.
        etPhoneNum.setText(PrefUtils.getString("phoneNumber", ""))
        if (!TextUtils.isEmpty(etPhoneNum.text.toString()))
            etPhoneNum.setSelection(etPhoneNum.text?.toString()!!.length)
        btVert.clickNoRepeat {
            // btVert and tvPhone both start Uta verification, and the uta callback then performs
            // the login.
            uta.verify(this)
        }
        tvPhone.clickNoRepeat {
            uta.verify(this)
        }
    }


    private fun setLoginBgColor() {
        // Only visual: tvLogin stays clickable whatever its background, and its click handler
        // checks the lengths again.
        if (etVerifyCode.text.toString().length == 6 && etPhoneNum.phoneNum.length == 11) {
            tvLogin.setBackgroundResource(R.drawable.radius_20_style)
        } else {
            tvLogin.setBackgroundResource(R.drawable.radius_20_gray)
        }
    }

    /**
     * 验证手机号
     */
    private fun checkPhoneNumber(): Boolean {
        if (etPhoneNum.phoneNum.length != 11) {
            UIUtils.showToast("请输入正确的手机号")
            return false
        }
        return true
    }

    /**
     * 验证验证码
     */
    private fun checkVerifyCode(): Boolean {
        if (etVerifyCode.text.toString().length != 6) {
            UIUtils.showToast("请输入正确的验证码")
            return false
        }
        return true
    }

    private fun startTimer(countDown: Int) {
        tvNotGetCode.setTextColor(UIUtils.getColor(R.color.brivario_ui_text_3))
        tvGetCode.setBackgroundResource(R.drawable.radius_20_gray)
        // The interval emits 0 at once and then once per second. With countDown 60 the label shows
        // 60s, 59s … 1s, and tick 60 calls timerEnd. With countDown 0, the first tick ends the
        // timer at once. A later send success while a countdown runs does not restart it.
        if (dispose == null) {
            dispose = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it == countDown.toLong()) {
                        timerEnd()
                    } else {
                        tvGetCode.text = "${countDown - it}s"
                    }
                }
        }
    }

    /**
     * 计时结束
     */
    internal fun timerEnd() {
        // Restores the enabled, highlighted state whatever the current phone length is.
        dispose?.dispose()
        dispose = null
        tvGetCode.text = "获取验证码"
        tvGetCode.isEnabled = true
        tvNotGetCode.setTextColor(UIUtils.getColor(R.color.red))
        tvGetCode.setBackgroundResource(R.drawable.radius_20_style)
    }

    private fun goTo(customerType: Int?) {
        // -1 opens client registration and keeps this screen open. 0, 1 and 4 store qiye_version,
        // and 2, 3 and 5 store shequn_version. In component mode main is skipped and the activity
        // just finishes. Null or any other value does nothing.
        when (customerType) {
            -1 -> {
                // 注冊企业账号
                SkStaticsUtil.trackEvent("tap_regnewClient")
                IntentUtil.go2RegisterClient(this)
            }
            0, 1, 4 -> {
                PrefUtils.setString("app_version", "qiye_version")
                if (!isComponent) IntentUtil.go2Main(this)
                finish()
            }
            2, 3, 5 -> {
                PrefUtils.setString("app_version", "shequn_version")
                if (!isComponent) IntentUtil.go2Main(this)
                finish()
            }
            else -> {
            }
        }
    }


    /**
     * Closes this screen when a LoginSuccessEvent is posted from elsewhere.
     */
    @Subscribe
    fun loginSuccess(loginEvent: LoginSuccessEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from EventBus and stops the interval, so no tick touches views after
        // destruction.
        EventBus.getDefault().unregister(this)
        this.dispose?.dispose()
        this.dispose = null
    }

}
