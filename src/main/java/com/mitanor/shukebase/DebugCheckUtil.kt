/*
 * Checks for a stored token and, when none exists, starts the login component's debugLogin action
 * asynchronously.
 */
package com.mitanor.shukebase

import android.text.TextUtils
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponentCallback
import com.mitanor.shukebase.util.AppInfoUtil

object DebugCheckUtil {
    /**
     * Returns true at once when a token exists, and then the callback is never invoked. A false
     * result means the callback will report the login outcome.
     */
    fun checkLogin(callback: IComponentCallback):Boolean{
        if (TextUtils.isEmpty(AppInfoUtil.takeToken())){
            CC.obtainBuilder("LoginComponent")
                .setActionName("debugLogin")
                .addParam("isComponent",true)
                .build()
                .callAsync(callback)
            return false
        }
        return true
    }
}
