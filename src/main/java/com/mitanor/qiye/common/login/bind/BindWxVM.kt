/*
 * Turns the WeChat-binding result into UI state. bind collects BindWxRepo's flow in
 * viewModelScope. Any exception is converted to an ApiException and passed to handleError. Each
 * LoginBean becomes a value on bindLiveData or an error on errorLiveData.
 */
package com.mitanor.qiye.common.login.bind

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.utils.ApiUtil
import com.mitanor.qiye.common.login.captcha.CaptchaVM
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class BindWxVM : CaptchaVM() {

    private val repo by lazy { BindWxRepo() }
    private val _bind = MutableLiveData<Int?>()

    // -1 表示没有 token,否则为用户类型
    val bindLiveData: LiveData<Int?> = _bind

    fun bind(phoneNum: String, verifyCode: String, wxParams: Map<String, String>) {
        viewModelScope.launch {
            repo.bind(phoneNum, verifyCode, wxParams)
                .catch {
                    handleError(ApiUtil.getApiException(it))
                }
                .collect {
                    // The token is checked first, so an empty or null token posts -1 even when
                    // customer is set. A token without a customer posts error code -568 instead of
                    // a type.
                    if (TextUtils.isEmpty(it.token)) {
                        _bind.postValue(-1)
                    } else if (it.customer == null) {
                        errorLiveData.postValue(ApiException("绑定失败,请新重尝试", -568))
                    } else {
                        _bind.postValue(it.customer?.customerType)
                    }
                }
        }
    }
}
