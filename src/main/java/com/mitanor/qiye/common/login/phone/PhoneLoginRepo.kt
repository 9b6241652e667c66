/*
 * Performs three login requests (phone plus verification code, a caller-supplied parameter map,
 * and a token with a verifyId), each as a cold Flow that emits the single LoginBean the server
 * returns. Every request body is assembled by getLoginParams, which adds device, app and network
 * details to the caller's fields. An onEach step stores the login info before collectors receive
 * the bean. flowOn moves both the network call and that storage onto Dispatchers.IO. Nothing runs
 * until the flow is collected.
 */
package com.mitanor.qiye.common.login.phone

import android.os.Build
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.base.utils.CommonUtil
import com.mitanor.base.utils.NetworkUtil
import com.mitanor.base.utils.PrefUtils
import com.mitanor.base.utils.ScreenUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.api.CommonApi
import com.mitanor.shukebase.bean.LoginBean
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

class PhoneLoginRepo : BaseRepo() {

    fun login(phoneNum: String, verifyCode: String): Flow<LoginBean> {
        return flow<LoginBean> {
            val result = RetrofitManager.getApiService(CommonApi::class.java).login(
                getLoginParams(phoneNum, verifyCode)
            ).data
            emit(result)
        }.onEach { data ->
            PrefUtils.setString("phoneNumber", phoneNum)
            AppInfoUtil.saveLoginInfo(data)
        }.flowOn(Dispatchers.IO)
    }

    fun loginByWx(wxParams : Map<String,String>): Flow<LoginBean> {
        return flow<LoginBean> {
            val result = RetrofitManager.getApiService(CommonApi::class.java).loginByWx(
                getLoginParams(params = wxParams),
            ).data
            emit(result)
        }.onEach { data ->
            AppInfoUtil.saveLoginInfo(data)
        }.flowOn(Dispatchers.IO)
    }

    fun lightningLogin(token : String,verifyId : String): Flow<LoginBean> {
        return flow<LoginBean> {
            val result = RetrofitManager.getApiService(CommonApi::class.java).lightningLogin(
                getLoginParams(params = mapOf("token" to token,"verifyId" to verifyId)),
            ).data
            emit(result)
        }.onEach { data ->
            AppInfoUtil.saveLoginInfo(data)
        }.flowOn(Dispatchers.IO)
    }

    private fun getLoginParams(
        phoneNum: String? = null,
        verifyCode: String? = null,
        params : Map<String,String>? = null
    ): MutableMap<String, String> {
        // Fetched and stored under "uuid" on every call, so prefs hold the value that was last
        // sent.
        val phoneUUID = CommonUtil.getUniquePsudoID()
        PrefUtils.setString("uuid",phoneUUID)
        // Height comes first, then width: a 1080x2400 portrait screen gives "2400*1080".
        val size =
            ScreenUtils.getScreenHeight(UIUtils.getContext())
                .toString() + "*" + ScreenUtils.getScreenWidth(
                UIUtils.getContext()
            )

        val netType = NetworkUtil.getAPNType().showName
        val map = mutableMapOf<String, String>()
        phoneNum?.let { map["customerMobile"] = it }
        verifyCode?.let { map["verifyCode"] = it }
        map["uuid"] = phoneUUID
        map["registrationId"] = AppInfoUtil.getPushRegistrationId()
        map["operateSystem"] = "android"
        map["operateVersion"] = Build.VERSION.RELEASE
        map["appVersion"] = AppInfoUtil.getAppVersionName()
        map["deviceModel"] = Build.MODEL
        map["deviceResolution"] = size
        map["phoneType"] = netType
        // Merged last, so any caller key that repeats one set above, such as uuid, overrides the
        // device value.
        params?.let { map += it }
        return map
    }

}
