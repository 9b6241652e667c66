/*
 * Binds a phone number to a WeChat login result kept in weiXinResult. "Get code" calls getVerify
 * on the view model cast to CaptchaVM. The view model then reports either a captcha URL, which
 * opens CaptchaFragmentDialog whose confirm repeats the request with the typed captcha, or a
 * countdown length, which starts the timer. Binding posts LoginSuccessEvent and routes by the
 * returned customer type. The dispose field is non-null only while a countdown runs, and the error
 * observer reads it to decide whether to re-enable the code button.
 */
package com.mitanor.qiye.common.login.bind

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mitanor.base.mvvm.BaseVmActivity
import com.mitanor.base.statics.TaBrowse
import com.mitanor.base.utils.PrefUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.view.SeparatorPhoneEditView
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.common.login.captcha.CaptchaFragmentDialog
import com.mitanor.qiye.common.login.captcha.CaptchaVM
import com.mitanor.qiye.common.login.common.CallFragmentDialog
import com.mitanor.qiye.common.login.phone.LoginSuccessEvent
import com.mitanor.qiye.utils.DialogUtils
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukeui.utils.clickNoRepeat
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_bind_wx.*
import org.greenrobot.eventbus.EventBus

@TaBrowse("page_login_bind_phone")
class BindWxActivity : BaseVmActivity() {

    /**
     * lateinit, so any use before initViewModel assigns it throws; observe and every click
     * listener depend on it.
     */
    private lateinit var bindWxVM: BindWxVM

    /**
     * Countdown subscription, set in startTimer and cleared in timerEnd and onDestroy; its
     * nullness tells other code whether a countdown is active.
     */
    private var dispose: Disposable? = null

    /**
     * Tracks only the latest captcha dialog, so SMS success or error -567 can close whichever one
     * is showing.
     */
    private var captchaFragmentDialog: CaptchaFragmentDialog? = null

    /**
     * Passed unchanged to bind; while it is null, the bind button shows no loading and sends
     * nothing.
     */
    @CyParam
    private var weiXinResult: HashMap<String, String>? = null

    override fun initViewModel() {
        bindWxVM = getActivityViewModel(BindWxVM::class.java)
    }

    override fun observe() {
        // Emits the captcha URL; the button is re-enabled here because no SMS was sent yet.
        bindWxVM.needCaptchaLiveData.observe(this) {
            DialogUtils.dismiss()
            showCaptchaDialog(it)
            findViewById<TextView>(R.id.tvGetCode).isEnabled = true
        }
        // Emits the countdown length in seconds, which is handed to startTimer.
        bindWxVM.sendShortMsgSuccessLiveData.observe(this) {
            DialogUtils.dismiss()
            captchaFragmentDialog?.dismissAllowingStateLoss()
            startTimer(it)
            UIUtils.showToast("验证码已发送至此手机号～")
        }
        // Emits the customer type that goTo uses to pick the next screen.
        bindWxVM.bindLiveData.observe(this) {
            DialogUtils.dismiss()
            EventBus.getDefault().post(LoginSuccessEvent())
            goTo(it)
        }
        bindWxVM.errorLiveData.observe(this) {
            DialogUtils.dismiss()
            // On error -567 the captcha dialog is closed; on any error the code button is
            // re-enabled, unless a countdown is running, so the user can ask again.
            if (it.errorCode == -567) {
                captchaFragmentDialog?.dismissAllowingStateLoss()
            }
            if (dispose == null) {
                findViewById<TextView>(R.id.tvGetCode).isEnabled = true
            }
        }
    }

    /**
     * Closes any earlier dialog first, so a repeated captcha request never leaves two dialogs
     * open.
     */
    private fun showCaptchaDialog(url: String) {
        captchaFragmentDialog?.dismissAllowingStateLoss()
        val dialog = CaptchaFragmentDialog()
        val bundle = Bundle()
        bundle.putString("vmType", "bind")
        bundle.putString("captchaUrl", url)
        dialog.arguments = bundle
        // The confirm resend passes captchaInput and leaves clearCaptchaId at its default, unlike
        // the first request from tvGetCode.
        dialog.setConfirm {
            (bindWxVM as CaptchaVM).getVerify(
                1,
                findViewById<SeparatorPhoneEditView>(R.id.etPhoneNum).phoneNum,
                captchaInput = it
            )
        }
        captchaFragmentDialog = dialog
        dialog.show(supportFragmentManager, CaptchaFragmentDialog::class.java.name)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_wx
    }

    override fun initView() {
    }

    override fun initListener() {
        val separatorPhoneEditView = findViewById<SeparatorPhoneEditView>(R.id.etPhoneNum)
        // Runs on each phone edit: toggles the clear icon and restyles the get-code and voice-code
        // views, then the bind button.
        separatorPhoneEditView.setOnTextChange {
            val llTitle = findViewById<ImageView>(R.id.ivClearPhoneNum)
            llTitle.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE

            // The red style needs both 11 digits and an enabled button, so an 11-digit number
            // typed during a countdown stays gray.
            if (it.length == 11 &&
                findViewById<TextView>(R.id.tvGetCode).isEnabled
            ) {
                tvGetCode.setBackgroundResource(R.drawable.radius_20_style)
                tvNotGetCode.setTextColor(UIUtils.getColor(R.color.red))
            } else {
                tvGetCode.setBackgroundResource(R.drawable.radius_20_gray)
                tvNotGetCode.setTextColor(UIUtils.getColor(R.color.brivario_ui_text_3))
            }
            setBindBgColor()
        }

        etVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Both inputs feed setBindBgColor, so the bind style follows whichever one changed
            // last.
            override fun afterTextChanged(s: Editable?) {
                setBindBgColor()
            }
        })

        ivClearPhoneNum.clickNoRepeat {
            etPhoneNum.setText("")
        }

        tvGetCode.clickNoRepeat {
            if (checkPhoneNumber()) {
                // Disabled until the request ends to block repeat sends; needCaptcha, an error
                // or timerEnd enables it again.
                tvGetCode.isEnabled = false
                (bindWxVM as CaptchaVM).getVerify(
                    1,
                    findViewById<SeparatorPhoneEditView>(R.id.etPhoneNum).phoneNum,
                    clearCaptchaId = true
                )
                DialogUtils.showLoading(this, "验证码发送中...")
            }
        }
        // Voice-code path: it calls getVerify with type 2 after the call dialog is confirmed. It
        // skips checkPhoneNumber and does not disable tvGetCode.
        tvNotGetCode.clickNoRepeat {
            val dialog = CallFragmentDialog()
            dialog.setConfirm {
                (bindWxVM as CaptchaVM).getVerify(
                    2,
                    findViewById<SeparatorPhoneEditView>(R.id.etPhoneNum).phoneNum,
                    clearCaptchaId = true
                )
            }
            dialog.show(supportFragmentManager, CallFragmentDialog::class.java.name)
        }
        // The phone and code checks each show their own toast, so the first failing check is the
        // only message shown.
        tvBinding.clickNoRepeat {
            if (checkPhoneNumber() && checkVerifyCode()) {
                weiXinResult?.let { it1 ->
                    bindWxVM.bind(
                        findViewById<SeparatorPhoneEditView>(R.id.etPhoneNum).phoneNum,
                        etVerifyCode.text.toString(),
                        it1
                    )
                    DialogUtils.showLoading(this, "正在绑定...")
                }
            }
        }

        tvUserAgreement.clickNoRepeat {
            IntentUtil.go2ServiceAgreement(this)
        }
        tvPrivacy.clickNoRepeat {
            IntentUtil.go2PrivatePolicy(this)
        }
    }

    /**
     * Changes only the background; tvBinding stays clickable, and the real validation happens in
     * its click handler.
     */
    private fun setBindBgColor() {
        if (etVerifyCode.text.toString().length == 6 &&
            findViewById<SeparatorPhoneEditView>(R.id.etPhoneNum).phoneNum.length == 11
        ) {
            tvBinding.setBackgroundResource(R.drawable.radius_20_style)
        } else {
            tvBinding.setBackgroundResource(R.drawable.radius_20_gray)
        }
    }

    /**
     * Only the length is checked, so any 11-character phoneNum passes.
     */
    private fun checkPhoneNumber(): Boolean {
        val phoneNum = findViewById<SeparatorPhoneEditView>(R.id.etPhoneNum).phoneNum
        if (phoneNum.length != 11) {
            UIUtils.showToast("请输入正确的手机号")
            return false
        }
        return true
    }

    private fun checkVerifyCode(): Boolean {
        if (etVerifyCode.text.toString().length != 6) {
            UIUtils.showToast("请输入正确的验证码")
            return false
        }
        return true
    }

    /**
     * The interval emits 0 at once and then one value per second. With countDown 60, values 0 to
     * 59 show "60s" down to "1s", and value 60 calls timerEnd. The dispose guard ignores a second
     * success while a countdown runs.
     */
    private fun startTimer(countDown: Int) {
        if (dispose == null) {
            val disposable =
                Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            dispose = disposable.subscribe { aLong: Long ->
                if (aLong != countDown.toLong()) {
                    tvGetCode.text = "${countDown - aLong}s"
                } else {
                    timerEnd()
                }
            }
        }
    }

    /**
     * Clearing dispose lets a later startTimer begin a new countdown and lets the error observer
     * re-enable the button again.
     */
    private fun timerEnd() {
        dispose?.dispose()
        dispose = null
        tvGetCode.text = "获取验证码"
        tvGetCode.isEnabled = true
    }

    // Routes by the customer type returned after binding
    private fun goTo(customerType: Int?) {
        // For -1 this activity stays open under the register screen. Types 0, 1 and 4 store
        // qiye_version, types 2, 3 and 5 store shequn_version, and both then finish. Null or any
        // other value does nothing.
        when (customerType) {
            -1 -> {
                SkStaticsUtil.trackEvent("tap_regnewClient")
                IntentUtil.go2RegisterClient(this)
            }
            0, 1, 4 -> {
                PrefUtils.setString("app_version", "qiye_version")
                IntentUtil.go2Main(this)
                finish()
            }
            2, 3, 5 -> {
                PrefUtils.setString("app_version", "shequn_version")
                IntentUtil.go2Main(this)
                finish()
            }
            else -> {
            }
        }
    }

    /**
     * Stops the interval so no tick writes to tvGetCode after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        dispose?.dispose()
        dispose = null
    }

    override fun loadData() {
    }
}
