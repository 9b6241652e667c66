/*
 * Checks how RetrofitCallback sorts backend answers into `onSuccess` and `onError`. It feeds in
 * `Response.success` wrapping Gson-parsed bodies, plus a transport exception through `onFailure`.
 * Recorder keeps whatever the callback hands on. The success test also reads the stored token
 * back. The expired-login test registers a fake CC component that records the action it receives.
 * It then idles the main looper before checking that action, the toast and the error code.
 */
package com.mitanor.shukehttp

import android.os.Looper
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mitanor.base.BaseApplication
import com.mitanor.base.mvvm.ApiException
import com.mitanor.shukebase.bean.LoginBean
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.retrofit.ApiResponse
import com.mitanor.shukehttp.retrofit.RetrofitCallback
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import retrofit2.Call
import retrofit2.Response

/** How every backend answer is judged: success data, server errors, and the codes that force a new login. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ApiResponseTest {

    /**
     * The TypeToken keeps the generic LoginBean type, so `data` is parsed as a LoginBean and not
     * as a map.
     */
    private fun login(json: String): ApiResponse<LoginBean> =
        Gson().fromJson(json, object : TypeToken<ApiResponse<LoginBean>>() {}.type)

    @Suppress("UNCHECKED_CAST")
    private val call = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Call::class.java)) { _, _, _ -> null }
        as Call<ApiResponse<LoginBean>>

    /**
     * Each field holds the latest result and is never cleared, so a later call on the same
     * Recorder overwrites it.
     */
    private class Recorder : RetrofitCallback<LoginBean>() {
        var data: LoginBean? = null
        var error: ApiException? = null
        override fun onSuccess(data: LoginBean) { this.data = data }
        override fun onError(apiException: ApiException) { error = apiException }
    }

    @Test
    fun successHandsOnTheDataAndKeepsTheToken() {
        val callback = Recorder()
        callback.onResponse(call, Response.success(
            login("""{"code":200,"msg":"ok","data":{"token":"t-1","customer":{"customerName":"张三"}}}""")))
        assertEquals("张三", callback.data!!.customer!!.customerName)
        // A successful login body also stores its token, which is read back through AppInfoUtil.
        assertEquals("t-1", AppInfoUtil.takeToken())

        // an answer that needs no data (a delete, say) comes with none and still succeeds
        val done: ApiResponse<Any> = Gson().fromJson("""{"code":200,"msg":"ok","data":null}""",
            object : TypeToken<ApiResponse<Any>>() {}.type)
        // The body carries data null, so this passes only if parsing still leaves `done.data`
        // non-null.
        assertNotNull(done.data)
    }

    @Test
    fun serverAndTransportErrorsBecomeApiExceptions() {
        val callback = Recorder()
        callback.onResponse(call, Response.success(
            login("""{"code":500,"msg":"验证码错误"}""")))
        // The body's msg becomes the exception's errorMessage, and its code becomes the errorCode.
        assertEquals("验证码错误", callback.error!!.errorMessage)
        assertEquals(500, callback.error!!.errorCode)
        assertNull(callback.data)

        // The same Recorder is reused, so this error replaces the server error checked above.
        callback.onFailure(call, java.net.UnknownHostException())
        // The transport failure surfaces as a fixed network message, not as the exception's own
        // text.
        assertEquals("网络异常", callback.error!!.errorMessage)
    }

    @Test
    fun expiredLoginCodesSendTheUserBackToLogin() {
        val actions = mutableListOf<String>()
        // `onCall` records the action name and sends a success result at once. Returning false
        // tells CC that the result has already been sent.
        CC.registerComponent(object : IComponent {
            override fun getName() = "AppComponent"
            override fun onCall(cc: CC): Boolean {
                actions += cc.actionName
                CC.sendCCResult(cc.callId, CCResult.success())
                return false
            }
        })
        val callback = Recorder()
        callback.onResponse(call, Response.success(login("""{"code":611,"msg":"token失效"}""")))
        // Idling the main looper runs any work the callback posted to the main thread before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one action is expected, so the 611 code must trigger one logout request and no
        // other call.
        assertEquals(listOf("app_action_clear_user_to_login"), actions)
        assertEquals("登录信息已过期，请重新登录", ShadowToast.getTextOfLatestToast())
        // The expired code is still reported to `onError`, keeping 611 as its errorCode.
        assertEquals(611, callback.error!!.errorCode)
    }
}
