/*
 * Runs phone-code, token-based and WeChat logins through PhoneLoginRepo flows and reports the
 * outcome through LiveData. Every path maps the returned LoginBean the same way: an empty token
 * posts -1 to loginLiveData, a missing customer reports error code -568, and otherwise the
 * customer's customerType is posted. WeChat login first gets user data from a LoginFactory
 * component, then sends it to the repo, which decides whether a phone number must be bound. Flow
 * errors are converted by ApiUtil and passed to handleError.
 */
package com.mitanor.qiye.common.login.phone

import android.app.Activity
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.utils.ApiUtil
import com.mitanor.login.ILoginCallback
import com.mitanor.login.LoginFactory
import com.mitanor.qiye.common.login.captcha.CaptchaVM
import com.mitanor.shukebase.bean.LoginBean

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class PhoneLoginVM : CaptchaVM() {

    /**
     * Built lazily, on the first call that needs the repo.
     */
    private val repo by lazy { PhoneLoginRepo() }
    /**
     * Holds -1 for an empty token, otherwise customerType, which can be null because it is read
     * through a safe call.
     */
    private val _login = MutableLiveData<Int?>()
    val loginLiveData: LiveData<Int?>
        get() = _login

    /**
     * Receives the WeChat data map only when the server asks for a phone number to be bound.
     */
    private val _needBindWx = MutableLiveData<HashMap<String, String>>()
    val needBindWxLiveData: LiveData<HashMap<String, String>>
        get() = _needBindWx

    fun login(phoneNum: String, verifyCode: String) {
        viewModelScope.launch {
            repo.login(phoneNum, verifyCode)
                .catch { e -> handleError(ApiUtil.getApiException(e)) }
                .collect { loginBean: LoginBean ->
                    if (TextUtils.isEmpty(loginBean.token)) {
                        // The token is checked first, so an empty token posts -1 even when
                        // customer is present.
                        _login.postValue(-1)
                    } else if (loginBean.customer == null) {
                        errorLiveData.postValue(ApiException("登录失败,请新重尝试", -568))
                    } else {
                        _login.postValue(loginBean.customer?.customerType)
                    }
                }
        }
    }

    fun loginByWx(activity: Activity) {
        // 101 selects the WeChat login component
        val login = LoginFactory.createLogin(101)
        // With no component available, -2 is reported and no login callback is registered.
        if (login == null) {
            handleError(ApiException("组件初始化失败", -2))
            return
        }
        login.login(activity, 101, object : ILoginCallback {
            override fun onComplete(type: Int, action: Int, data: MutableMap<String, String>?) {
                //判断是否绑定过手机号, 未绑定过, 强制需要绑定
                isBindPhone(data as HashMap<String, String>)
            }

            override fun onError(type: Int, action: Int, t: Throwable) {
                // Errors and cancellation both report code -2 and differ only in the message.
                handleError(ApiException("登录失败", -2))
            }

            override fun onCancel(type: Int, action: Int) {
                handleError(ApiException("取消登录", -2))
            }

        })
    }

    fun lightningLogin(token: String, verifyId: String) {
        viewModelScope.launch {
            repo.lightningLogin(token, verifyId)
                .catch { e -> handleError(ApiUtil.getApiException(e)) }
                .collect { loginBean: LoginBean ->
                    if (TextUtils.isEmpty(loginBean.token)) {
                        _login.postValue(-1)
                    } else if (loginBean.customer == null) {
                        handleError(ApiException("登录失败,请新重尝试", -568))
                    } else {
                        _login.postValue(loginBean.customer?.customerType)
                    }
                }
        }
    }


    private fun isBindPhone(data: HashMap<String, String>) {
        viewModelScope.launch {
            repo.loginByWx(data)
                .catch { e -> handleError(ApiUtil.getApiException(e)) }
                .collect { loginBean: LoginBean ->
                    if (loginBean.needBindMobileFlag == 0) {
                        if (TextUtils.isEmpty(loginBean.token)) {
                            _login.postValue(-1)
                        } else if (loginBean.customer == null) {
                            handleError(ApiException("登录失败,请新重尝试", -568))
                        } else {
                            _login.postValue(loginBean.customer?.customerType)
                        }
                    } else {
                        // Posts the same map that was sent to the repo, so the binding step can
                        // reuse the WeChat data.
                        _needBindWx.postValue(data)
                    }
                }
        }
    }
}
