/*
 * Shows a captcha image in a dialog, lets the user type the code and hands it to a callback the
 * caller supplies. vmType picks the view model, either PhoneLoginVM or BindWxVM, and both are used
 * through the CaptchaVM type. That view model drives the dialog through two LiveData streams: an
 * error signal shows the error line, and a refresh signal loads a new image and clears the input.
 * The first image comes from captchaUrl in initView, and the refresh button asks the view model
 * for a new one. Confirm only forwards non-empty input; checking the code is left to the callback.
 */
package com.mitanor.qiye.common.login.captcha

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.mitanor.base.mvvm.BaseVmDialogFragment
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.common.login.bind.BindWxVM
import com.mitanor.qiye.common.login.phone.PhoneLoginVM
import com.mitanor.qiye.R
import com.mitanor.shukeui.utils.clickNoRepeat

class CaptchaFragmentDialog : BaseVmDialogFragment() {

    @CyParam
    private var vmType: String = ""

    @CyParam
    private var captchaUrl = ""

    private var captchaVM: CaptchaVM? = null
    /**
     * Null until setConfirm is called, so confirm taps before then do nothing.
     */
    private var _confirm: ((code: String) -> Unit)? = null

    fun setConfirm(confirm: (code: String) -> Unit) {
        this._confirm = confirm
    }

    override fun initViewModel() {
        // Any vmType other than "login" or "bind" leaves captchaVM null, so the observers and the
        // refresh button below then do nothing.
        captchaVM = when (vmType) {
            "login" -> {
                getActivityViewModel(PhoneLoginVM::class.java)
            }
            "bind" -> {
                getActivityViewModel(BindWxVM::class.java)
            }
            else -> {
                // unknown type keeps the current view model
                captchaVM
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_captcha
    }

    override fun getStyleRes(): Int {
        return R.style.BaseDialogThemeNoBackground
    }

    /**
     * Width is the screen width times the horizontal scale, so a scale of 1 on a 1080-pixel-wide
     * screen gives a 1080-pixel dialog. Height always wraps its content, and the vertical scale
     * only decides whether the resize happens.
     */
    override fun setDialogSize() {
        if (getSizeHScale() > 0F && getSizeVScale() > 0F) {
            val sizeWidth: Int =
                (requireContext().resources.displayMetrics.widthPixels * getSizeHScale()).toInt()
            this.dialog?.window?.setLayout(sizeWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun getSizeHScale(): Float {
        return 1f
    }

    override fun getSizeVScale(): Float {
        return 1f
    }

    override fun observe() {
        // Any captcha error shows the error line. The posted value is ignored.
        captchaVM?.captchaErrorLiveData?.observe(this) {
            requireView().findViewById<TextView>(R.id.tvInputError).visibility = View.VISIBLE
        }
        // The posted value becomes the new image source, and the input is cleared so an old code
        // is not sent against the new image.
        captchaVM?.refreshCaptchaLiveData?.observe(this) {
            ImageUtils.loadImage(requireView().findViewById<ImageView>(R.id.ivCaptcha), it, null)
            requireView().findViewById<EditText>(R.id.etVerifyCode)
                .setText(Editable.Factory.getInstance().newEditable(""))
        }
    }

    override fun initView() {
        ImageUtils.loadImage(requireView().findViewById<ImageView>(R.id.ivCaptcha), captchaUrl, null)
        requireView().findViewById<EditText>(R.id.etVerifyCode)
            .setText(Editable.Factory.getInstance().newEditable(""))
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.tvCancel).clickNoRepeat {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tvConfirm).clickNoRepeat {
            val varifyCode =
                requireView().findViewById<EditText>(R.id.etVerifyCode).text.toString()
            // Empty input shows a toast and skips the callback.
            if (TextUtils.isEmpty(varifyCode)) {
                UIUtils.showToast("请输入图形验证码")
            } else {
                _confirm?.invoke(varifyCode)
            }
        }
        requireView().findViewById<TextView>(R.id.tvRefresh).clickNoRepeat {
            captchaVM?.refreshCaptcha()
        }
        requireView().findViewById<EditText>(R.id.etVerifyCode).addTextChangedListener(
            object : TextWatcher {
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
                    // Shrinking the input below four characters hides the error line again, for
                    // example after deleting one character of a rejected four-character code.
                    if (s?.length!! < 4) {
                        requireView().findViewById<TextView>(R.id.tvInputError).visibility =
                            View.GONE
                    }
                }

            }
        )
    }

    override fun loadData() {

    }
}
