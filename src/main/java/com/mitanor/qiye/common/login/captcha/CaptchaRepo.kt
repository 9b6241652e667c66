/*
 * Wraps the two captcha-related API calls as cold flows. Each collection builds the service from
 * RetrofitManager, makes one request and emits that response's data once. flowOn(Dispatchers.IO)
 * runs the request on the IO dispatcher instead of the collector's thread.
 */
package com.mitanor.qiye.common.login.captcha

import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.api.CommonApi
import com.mitanor.qiye.common.login.common.VerifyCodeBean
import com.mitanor.shukehttp.retrofit.RetrofitManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

open class CaptchaRepo : BaseRepo() {

    /**
     * Sends the phone number together with the typed captcha and its request id in one request.
     */
    fun getVerifyCode(
        type: Int,
        customerMobile:String,
        captchaInput:String,
        captchaRequestId:String
    ): Flow<VerifyCodeBean> {
        return flow {
            emit(
                RetrofitManager.getApiService(CommonApi::class.java).getVerifyCode(type,customerMobile,captchaInput,captchaRequestId).data
            )
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 获取图形验证码
     */
    fun getCaptcha(): Flow<VerifyCodeBean> {
        return flow {
            emit(
                RetrofitManager.getApiService(CommonApi::class.java).getCaptcha().data
            )
        }.flowOn(Dispatchers.IO)
    }
}
