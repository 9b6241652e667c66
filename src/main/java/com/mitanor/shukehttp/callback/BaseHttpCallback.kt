/*
 * Turns an OkGo HTTP response into a typed LzyExtraResponse and routes it to subclasses. It picks
 * the JSON target type from the subclass's own generic argument. A good reply has HTTP 200 and a
 * body code of 200 or 0. It then passes the Extra metadata to app-wide state and saves any token
 * field in the payload before calling onSuccess. Other body codes may force a re-login, post a
 * shelf event or reach onError. Registered interceptors get the raw body first, or -100 when the
 * HTTP call was not successful.
 */
package com.mitanor.shukehttp.callback

import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.billy.cc.core.component.CC
import com.mitanor.base.BaseApplication
import com.mitanor.base.statics.CommonAttribute
import com.mitanor.base.statics.StatisticsUtil
import com.mitanor.base.utils.CloseUtils
import com.mitanor.base.utils.PrefUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.shukebase.TempleInstance
import com.mitanor.shukebase.constant.Constants
import com.mitanor.shukebase.event.LowerShelfEvent
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.ApiService
import com.mitanor.shukehttp.bean.base.Extra
import com.mitanor.shukehttp.bean.base.LzyExtraResponse
import com.mitanor.shukehttp.config.NetWorkConfig
import com.mitanor.shukehttp.util.ApiUtil
import com.mitanor.shukehttp.util.JsonConvertUtil
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.request.base.Request

import java.lang.reflect.ParameterizedType

import okhttp3.Response

import org.greenrobot.eventbus.EventBus

@Deprecated("用 RetrofitManager")
abstract class BaseHttpCallback<T> : AbsCallback<LzyExtraResponse<T>?> {
    /**
     * When true, the Extra block of successful replies is not processed, so versions, routing and
     * statistics properties stay untouched.
     */
    private var ignoreExtra = false

    constructor()

    constructor(ignoreExtra: Boolean) : this() {
        this.ignoreExtra = ignoreExtra
    }

    /**
     * Headers are added after the base class has set up the request.
     */
    override fun onStart(request: Request<LzyExtraResponse<T>?, out Request<Any?, Request<*, *>>>) {
        super.onStart(request)
        ApiUtil.addHeaders(request)
    }

    /**
     * Works only when the concrete callback directly subclasses BaseHttpCallback with a concrete
     * type. For example, object : BaseHttpCallback<User>() gives type arguments [User], so the
     * JSON is read as LzyExtraResponse<User>.
     */
    @Throws(Throwable::class)
    override fun convertResponse(response: Response?): LzyExtraResponse<T>? {
        val data: LzyExtraResponse<T>? = null
        if (null != response) {
            // A subclass that adds a further generic layer or has no type argument is not a
            // ParameterizedType here, so the method returns null.
            val type = javaClass.genericSuperclass
            if (type is ParameterizedType) {
                val typeArguments = type.actualTypeArguments
                val finalNeedType = ParameterizedTypeImpl(LzyExtraResponse::class.java, typeArguments)
                val convert = JsonConvertUtil<LzyExtraResponse<T>>(finalNeedType)
                val responseData = convert.convertResponse(response)
                // The response is closed only after conversion returns. If convertResponse throws,
                // this line is skipped.
                CloseUtils.closeIO(response)
                return responseData
            }
        }
        // Reached when the response is null or the type is not parameterized.
        return data
    }

    /**
     * Trace: HTTP 200 with body code 0 and non-null data leads to filterExtra, then saveToken,
     * then onSuccess(data). Body code 601 goes to filterCode only. HTTP 200 with null data gives
     * onError(-100).
     */
    override fun onSuccess(response: com.lzy.okgo.model.Response<LzyExtraResponse<T>?>?) {
        val interceptors = ApiService.getInstance().interceptors
        if (response != null) {
            if (response.isSuccessful) {
                // Interceptors see every successful HTTP body, even ones whose body code is an
                // error.
                for (inter in interceptors) {
                    inter.onSuccessResponse(response.body())
                }
                val body = response.body()
                if (body != null) {
                    if (response.code() == 200) {
                        var request = true
                        // 200 and 0 both count as success. Any other body code goes to filterCode
                        // and skips Extra processing and onSuccess.
                        if (body.code != 200 && body.code != 0) {
                            request = false
                            filterCode(body.code, body)
                        }
                        if (request) {
                            val extra = body.extra
                            if (!ignoreExtra) {
                                filterExtra(extra, response.rawResponse)
                            }
                            val data = body.data
                            if (data != null) {
                                // The token is stored before the subclass's onSuccess runs, so
                                // code there can already use it.
                                saveToken(data)
                                onSuccess(data)
                            } else {
                                onError(
                                    -100,
                                    Constants.ERROR_DATA_MESSAGE
                                )
                            }
                        }
                    } else {
                        onError(
                            response.code(),
                            if (TextUtils.isEmpty(response.message())) "" else response.message()
                        )
                    }
                } else {
                    onError(
                        response.code(),
                        if (TextUtils.isEmpty(response.message())) "" else response.message()
                    )
                }
            } else {
                // A non-successful HTTP status notifies interceptors and the subclass with the
                // same -100 code.
                for (inter in interceptors) {
                    inter.onError(-100, Constants.ERROR_DATA_MESSAGE)
                }
                onError(-100, Constants.ERROR_DATA_MESSAGE)
            }
        } else {
            onError(-100, Constants.ERROR_DATA_MESSAGE)
        }
    }

    /**
     * The framework failure path gives the HTTP status to the subclass, or -100 when there is no
     * response.
     */
    override fun onError(response: com.lzy.okgo.model.Response<LzyExtraResponse<T>?>?) {
        super.onError(response)
        if (response != null) {
            onError(response.code(), Constants.ERROR__MESSAGE)
        } else {
            onError(-100, Constants.ERROR__MESSAGE)
        }
    }

    /**
     * 过滤请求结有的一些特定数据
     *
     * @param extra
     * @param response
     */
    private fun filterExtra(extra: Extra?, response: Response) {
        // A null Extra leaves every saved value unchanged.
        if (null != extra) {
            if (!AppInfoUtil.isQiYeVersion) {//企业版不操作书架
                // A version of 0 counts as absent. An update is requested only when a non-zero
                // version differs from the one in BaseApplication.
                if (extra.bookshelfVersion != 0L &&
                    BaseApplication.bookshelfVersion != extra.bookshelfVersion
                ) {
                    CC.obtainBuilder("AppComponent")
                        .setActionName("app_action_update_bookshelf")
                        .addParam("bookshelfVersion", extra.bookshelfVersion)
                        .build()
                        .call()
                }
            }
            saveExtraInfo(extra, response)
        }
    }

    /**
     * 保存 Extra 里的信息
     *
     */
    private fun saveExtraInfo(extra: Extra, response: Response) {
        // Stored as text, so a missing version becomes "0".
        BaseApplication.userInfoVersion = extra.userInfoVersion.toString()
        // A null or empty list keeps the routing entries already held.
        if (!extra.routerInfoList.isNullOrEmpty()) {
            TempleInstance.routerInfoList = extra.routerInfoList
        }
        AppInfoUtil.saveClientInfo(extra.clientInfor)
        AppInfoUtil.saveCustomerInfo(extra.customerInfo)
        val time = extra.currentTimeSecond
        if (time != null) {
            AppInfoUtil.saveCurrentTimeSecond(time.toLong())
        }
        // Built after the saves above. vipType 1 maps to "year", 2 to "month", 0 to "normal", and
        // any other value to "other".
        val attribute = CommonAttribute().apply {
            vip_type = when (AppInfoUtil.vipType) {
                0 -> {
                    "normal"
                }
                1 -> {
                    "year"
                }
                2 -> {
                    "month"
                }
                else -> {
                    "other"
                }
            }
            user_name = AppInfoUtil.customerName
            union_mirror_id = AppInfoUtil.unionMirrorId
            mirror_id = AppInfoUtil.mirrorId
            client_id = AppInfoUtil.clientId
            client_name = AppInfoUtil.clientName
        }
        StatisticsUtil.get().setCommonProperties(attribute)
    }

    /**
     * 广告版本号 更新
     *
     * @param extra
     */
    private fun adVersionUpdate(extra: Extra, response: Response) {
        val versionNo = extra.adVersion.toString()
        if (!TextUtils.isEmpty(versionNo)) {
            val url = response.request.url.toString()
            if (!TextUtils.isEmpty(url)) {
                if (url.contains(NetWorkConfig.getInstance().netEnvironment.getHostServerURL() + "/adsense/campaigns")) {
                    PrefUtils.setString("adVersion", versionNo)
                } else if (versionNo != PrefUtils.getString("adVersion", "")) {
                    CC.obtainBuilder("AppComponent")
                        .setActionName("app_action_update_ad")
                        .build()
                        .call()
                }
            }
        }
    }

    /**
     * 过滤错误码，code码错误时，可根据业务需求做处理。
     *
     * @param code
     */
    private fun filterCode(code: Int, body: LzyExtraResponse<T>) {
        // 222 only posts LowerShelfEvent. None of these branches reaches onSuccess.
        if (code != 222) {
            // Codes outside both lists go to onError with the server msg, or the default message
            // when msg is empty. For example, 500 with an empty msg gives onError(500,
            // ERROR_DATA_MESSAGE).
            when (code) {
                600, 601, 603, 611,
                613, 614, 615,
                620, 621, 622, 623, 624, 625,
                630, 631, 632, 633, 634,
                -> {
                    // Posted to the main looper because this callback may not run on the UI
                    // thread. The clear-user action follows straight away, and the subclass's
                    // onError is not called.
                    Handler(Looper.getMainLooper()).post { UIUtils.showToast("登录信息已过期，请重新登录") }
                    CC.obtainBuilder("AppComponent")
                        .setActionName("app_action_clear_user_to_login")
                        .build()
                        .call()
                }
                else -> onError(
                    body.code,
                    if (TextUtils.isEmpty(body.msg)) Constants.ERROR_DATA_MESSAGE else body.msg!!
                )
            }
        } else {
            EventBus.getDefault().post(LowerShelfEvent())
        }
    }

    /**
     * 从返回数据中取出名为 token 的字符串字段并保存
     * @param a
     */
    private fun saveToken(a: T?) {
        // Finds a String field named token by reflection, so any response type with such a field
        // stores its value without extra code.
        if (a != null) {
            // declaredFields lists only fields declared on the runtime class itself, not inherited
            // ones.
            val fields = a.javaClass.declaredFields
            for (f in fields) {
                try {
                    if ("token" == f.name && String::class.java == f.type) {
                        // Access is opened only for the read and closed again afterwards.
                        f.isAccessible = true
                        val value = f[a]
                        if (value is String) {
                            AppInfoUtil.saveToken(value)
                        }
                        f.isAccessible = false
                        // Stops at the first match. A null token value is skipped without saving.
                        break
                    }
                } catch (e: IllegalAccessException) {
                    // An access failure is printed and the loop goes on to the next field.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Gets the non-null payload of a reply whose body code was 200 or 0.
     */
    abstract fun onSuccess(data: T)
    /**
     * Gets an HTTP status, a body code or -100, with a message that is never null.
     */
    abstract fun onError(errorCode: Int, errorMsg: String)
}
