/*
 * Drives an SMS verification-code flow with an image-captcha fallback. getVerify asks the
 * repository to send a code, and a result of -1 triggers a captcha fetch whose request id is
 * stored and sent with the next getVerify call. Each outcome reaches the UI through its own
 * LiveData, and refreshCaptcha reloads the image without sending a code. captchaRequestId is the
 * state these calls share.
 */
package com.mitanor.qiye.common.login.captcha

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.base.utils.ApiUtil
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

open class CaptchaVM : BaseViewModel() {
    private val captchaRepo: CaptchaRepo by lazy { CaptchaRepo() }

    private val _needCaptcha = MutableLiveData<String>()
    val needCaptchaLiveData: LiveData<String> = _needCaptcha
    private val _refreshCaptcha = MutableLiveData<String>()
    val refreshCaptchaLiveData: LiveData<String> = _refreshCaptcha
    private val _captchaError = MutableLiveData<Int>()
    val captchaErrorLiveData: LiveData<Int> = _captchaError
    private val _sendShortMsgSuccess = MutableLiveData<Int>()
    val sendShortMsgSuccessLiveData: LiveData<Int> = _sendShortMsgSuccess
    /**
     * Empty until a captcha is fetched; getVerify sends it and clears it once a result arrives.
     */
    private var captchaRequestId = ""

    fun getVerify(type: Int, customerMobile: String, captchaInput: String = "", clearCaptchaId: Boolean = false) {
        // Lets a caller drop a stale captcha id so the request goes out without one.
        if (clearCaptchaId) captchaRequestId = ""
        viewModelScope.launch {
            captchaRepo.getVerifyCode(type, customerMobile, captchaInput, captchaRequestId)
                .catch { e ->
                    handleError(ApiUtil.getApiException(e))
                }.collect {
                    // Cleared before branching, so a captcha id is used for at most one send
                    // attempt.
                    captchaRequestId = ""
                    // Results other than -1, -2, 1 and 2 post nothing.
                    when (it.sendResult) {
                        -1 -> {
                            getCaptcha()
                        }
                        -2 -> {
                            _captchaError.postValue(it.sendResult)
                        }
                        1 -> {
                            _sendShortMsgSuccess.postValue(it.countDown)
                        }
                        2 -> {
                            // A failure with a server message goes to the shared error stream with
                            // code -567; a null message becomes an empty string.
                            errorLiveData.postValue(ApiException(it.failMsg ?: "", -567))
                        }
                    }
                }
        }
    }

    private fun getCaptcha() {
        viewModelScope.launch {
            captchaRepo.getCaptcha()
                .catch { e ->
                    handleError(ApiUtil.getApiException(e))
                }.collect {
                    captchaRequestId = it.captchaRequestId ?: ""
                    _needCaptcha.postValue(it.captchaUrl)
                }
        }
    }

    /**
     * Unlike getCaptcha, this posts to refreshCaptchaLiveData and reports failures directly to
     * errorLiveData rather than through handleError.
     */
    fun refreshCaptcha() {
        viewModelScope.launch {
            captchaRepo.getCaptcha()
                .catch { e ->
                    errorLiveData.postValue(ApiUtil.getApiException(e))
                }.collect {
                    captchaRequestId = it.captchaRequestId ?: ""
                    _refreshCaptcha.postValue(it.captchaUrl)
                }
        }
    }
}
