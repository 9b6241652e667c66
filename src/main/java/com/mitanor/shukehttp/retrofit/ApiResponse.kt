/*
 * Holds one parsed server reply (code, msg, data and extra) and does its side work whenever data
 * is read. Each read first saves any token field found in the payload and applies the extra block:
 * bookshelf and ad refreshes, the user info version, routers, client and customer info, and
 * analytics properties. It then returns the payload for code 200 or 0. For any other code it
 * throws ApiException, after first posting a shelf event or sending the user to login for the
 * listed codes.
 */
package com.mitanor.shukehttp.retrofit

import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.billy.cc.core.component.CC
import com.mitanor.base.BaseApplication
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.statics.CommonAttribute
import com.mitanor.base.statics.StatisticsUtil
import com.mitanor.base.utils.PrefUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.shukebase.TempleInstance
import com.mitanor.shukebase.event.LowerShelfEvent
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.bean.base.Extra
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.lang.reflect.ParameterizedType

import org.greenrobot.eventbus.EventBus

class ApiResponse<T : Any> : Serializable {

    companion object {
        private const val serialVersionUID = 5213230387175987834L
    }

    /**
     * Nothing in this class assigns it, so it keeps the parsed value.
     */
    var code: Int = 0
        private set

    private var msg: String = ""

    /**
     * Gson fills this from the JSON data key; callers read it through the data getter.
     */
    @SerializedName("data")
    private var dataField: T? = null

    private var extra: Extra? = null

    /**
     * These side effects run on every read and before the code is checked, so token and extra are
     * stored even for error replies.
     */
    val data: T get() {
        saveToken(dataField)
        filterExtra(extra)
        when (code) {
            200, 0 -> {
                // A success reply without data still returns a non-null value.
                if (dataField == null) {
                    // A subclass that fixes T (and has a no-argument constructor) gets a new T;
                    // a parsed ApiResponse knows no T at run time and gets a plain object.
                    val type = this.javaClass.genericSuperclass
                    @Suppress("UNCHECKED_CAST")
                    dataField = if (type is ParameterizedType) {
                        (type.actualTypeArguments[0] as Class<T>).newInstance()
                    } else Any() as T
                }
                return dataField!!
            }

            // The event is posted first, and the code then falls through to the throw.
            222 -> EventBus.getDefault().post(LowerShelfEvent())
            // For these codes a toast is shown on the main thread and the app component is asked
            // to clear the user and open login; the getter then throws.
            603, 611, 600, 601, 613,614,615, 620, 621, 622, 623, 624, 625, 630, 631, 632, 633, 634 -> {
                Handler(Looper.getMainLooper()).post { UIUtils.showToast("登录信息已过期，请重新登录") }
                CC.obtainBuilder("AppComponent")
                        .setActionName("app_action_clear_user_to_login")
                        .build()
                        .call()
            }
            else -> {
            }
        }

        throw ApiException(this.msg, code)
    }


    private fun filterExtra(extra: Extra?) {
        if (extra == null) {
            return
        }
        
        // Example: extra version 5 against app version 3 triggers the update, while 0, an equal
        // version or the QiYe build skips it; extra info is saved either way.
        if (!AppInfoUtil.isQiYeVersion && extra.bookshelfVersion != 0L &&
                BaseApplication.bookshelfVersion != extra.bookshelfVersion) {
            CC.obtainBuilder("AppComponent")
                    .setActionName("app_action_update_bookshelf")
                    .addParam("bookshelfVersion", extra.bookshelfVersion)
                    .build()
                    .call()
        }
        
        saveExtraInfo(extra)
    }

    private fun saveExtraInfo(extra: Extra) {
        // AddHeadInterceptor sends this as userInfoVersion on later requests when it holds a
        // token.
        BaseApplication.userInfoVersion = extra.userInfoVersion.toString()
        // An empty or missing list keeps the routers already stored.
        if (extra.routerInfoList != null && extra.routerInfoList!!.isNotEmpty()) {
            TempleInstance.routerInfoList = extra.routerInfoList
        }
        AppInfoUtil.saveClientInfo(extra.clientInfor)
        extra.currentTimeSecond?.run { AppInfoUtil.saveCurrentTimeSecond(this) }

        AppInfoUtil.saveCustomerInfo(extra.customerInfo)
        StatisticsUtil.get().setCommonProperties(CommonAttribute().apply {
            vip_type = when (AppInfoUtil.vipType) {
                0 -> "normal"
                1 -> "year"
                2 -> "month"
                else -> "other"
            }
            user_name = AppInfoUtil.customerName
            union_mirror_id = AppInfoUtil.unionMirrorId
            mirror_id = AppInfoUtil.mirrorId
            client_id = AppInfoUtil.clientId
            client_name = AppInfoUtil.clientName
        })

        adVersionUpdate(extra)

    }


    private fun adVersionUpdate(extra: Extra) {
        val adVersion = extra.adVersion.toString()
        // The stored default is empty, so the first non-empty version triggers a refresh; after
        // that a refresh happens only when the version changes.
        if (!TextUtils.isEmpty(adVersion) && adVersion != PrefUtils.getString("adVersion", "")) {
            PrefUtils.setString("adVersion", adVersion)
            CC.obtainBuilder("AppComponent")
                    .setActionName("app_action_update_ad")
                    .build()
                    .call()
        }
    }


    private fun saveToken(a: T?) {
        a ?: return
        // Only fields declared on the payload's own class are searched, and the first String field
        // named token is saved when its value is non-null.
        for (ele in a.javaClass.declaredFields) {
            try {
                if ("token" == ele.name && String::class.java == ele.type) {
                    ele.isAccessible = true
                    val b = ele.get(a)
                    if (b is String) AppInfoUtil.saveToken(b)
                    ele.isAccessible = false
                    return
                }
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }
}
