/*
 * Binds a WeChat login to a phone number. bind builds a request map from the phone, verification
 * code, device details and the caller's WeChat fields, sends it through CommonApi.bindWx, and
 * emits the response's data as a LoginBean. Before the collector receives the bean, the phone
 * number and login info are saved. The whole chain runs on Dispatchers.IO.
 */
package com.mitanor.qiye.common.login.bind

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

class BindWxRepo : BaseRepo() {

    /**
     * 绑定微信,成功后保存手机号和登录信息
     */
    fun bind(phoneNum: String, verifyCode: String, wxParams: Map<String, String>): Flow<LoginBean> {
        // The flow is cold, so the request is sent only when it is collected; an exception from
        // bindWx reaches the collector's catch.
        return flow<LoginBean> {
            val apiService = RetrofitManager.getApiService(CommonApi::class.java)
            val map = getLoginParams(phoneNum, verifyCode, wxParams)
            val loginResp = apiService.bindWx(map)
            val loginBean = loginResp.data
            emit(loginBean)
        }.onEach {
            // onEach sits upstream of flowOn, so both saves run on IO and finish before the
            // collector gets the bean; the saved phone is the argument, not a value read from the
            // response.
            PrefUtils.setString("phoneNumber", phoneNum)
            //保存登录信息
            AppInfoUtil.saveLoginInfo(it)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 构建 绑定参数 包括设备信息和微信参数
     */
    private fun getLoginParams(
            phoneNum: String, verifyCode: String,
            wxParams: Map<String, String>? = null
    ): Map<String, String> {
        val uniquePsudoID = CommonUtil.getUniquePsudoID()
        // Building the params also stores the pseudo ID in prefs each time, not only in the
        // request.
        PrefUtils.setString("uuid", uniquePsudoID)
        // Height comes first, so a 1080x2340 portrait screen gives "2340*1080".
        val screenSize =
                ScreenUtils.getScreenHeight(UIUtils.getContext()).toString() + "*" + ScreenUtils.getScreenWidth(
                        UIUtils.getContext()
                )
        val apntype =
                NetworkUtil.getAPNType().showName
        val params = mutableMapOf<String, String>().apply {
            put("customerMobile", phoneNum)
            put("verifyCode", verifyCode)
            put("uuid", uniquePsudoID)
            put("registrationId", AppInfoUtil.pushRegistrationId)
            put("operateSystem", "android")
            put("operateVersion", Build.VERSION.RELEASE)
            put("appVersion", AppInfoUtil.appVersionName)
            put("deviceModel", Build.MODEL)
            put("deviceResolution", screenSize)
            put("phoneType", apntype)
        }
        // putAll runs last, so a WeChat key that matches a device key such as "uuid" overwrites
        // that value.
        wxParams?.let { params.putAll(wxParams) }
        return params
    }
}
