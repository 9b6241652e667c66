/*
 * Answers two CC actions asynchronously: onCall routes by action name, and each handler later
 * sends its result through CC.sendCCResult, keyed by the call id. The login handler watches
 * activity destruction at application level to learn when the login screen ends. The switch
 * handler wires an error LiveData and a success callback into SwitchRepo.
 */
package com.mitanor.qiye.cc

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.CCUtil
import com.billy.cc.core.component.IComponent
import com.mitanor.base.mvvm.ApiException
import com.mitanor.qiye.common.SwitchRepo
import com.mitanor.qiye.common.login.phone.PhoneLoginActivity
import com.mitanor.shukebase.bean.LoginBean
import com.mitanor.shukebase.cc.CCConstant
import com.mitanor.shukebase.util.AppInfoUtil

import kotlinx.coroutines.MainScope

/**
 * The login component of the debug tools. debugLogin opens the phone login and answers once that screen is
 * gone: success when the login saved a token, failure when it was closed without one. modelSwitch switches to
 * the edition in "toType" (shequn_version / qiye_version) through SwitchRepo and answers with the new LoginBean.
 */
class LoginComponent : IComponent {
    override fun getName(): String = CCConstant.LOGIN

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            CCConstant.LOGIN_ACTION_DEBUG_LOGIN -> debugLogin(cc)
            CCConstant.LOGIN_ACTION_MODEL_SWITCH -> modelSwitch(cc)
            else -> return false
        }
        // Returning true tells CC that the result for this call will be sent later rather than
        // returned now.
        return true
    }

    private fun debugLogin(cc: CC) {
        val app = cc.context.applicationContext as Application
        // Registered before navigating, so the destruction of the login screen cannot be missed.
        // The application-level callback sees it whichever activity started the login.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(activity: Activity) {
                if (activity is PhoneLoginActivity) {
                    // Removed on the first matching destruction, so each call gets exactly one
                    // answer and the callback does not outlive it.
                    app.unregisterActivityLifecycleCallbacks(this)
                    // The stored token decides the outcome: an empty token means the screen closed
                    // without logging in.
                    CC.sendCCResult(cc.callId, if (TextUtils.isEmpty(AppInfoUtil.takeToken())) {
                        CCResult.error("login closed")
                    } else {
                        CCResult.success()
                    })
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
        // the params (isComponent) go along as extras: the login screen then returns here instead of opening main
        CCUtil.navigateTo(cc, PhoneLoginActivity::class.java)
    }

    private fun modelSwitch(cc: CC) {
        // a failed switch (the repo shows its message) answers failure
        val errors = MutableLiveData<ApiException>()
        errors.observeForever { CC.sendCCResult(cc.callId, CCResult.error(it.errorMessage)) }
        val repo = SwitchRepo(MainScope(), errors)
        // Sends the new LoginBean as the call's result without a key.
        val switched = { loginBean: LoginBean -> CC.sendCCResult(cc.callId, CCResult.successWithNoKey(loginBean)) }
        // Any other value, including a missing toType, takes the personal switch.
        if (cc.getParamItem<String>("toType") == "qiye_version") {
            repo.switch2Enterprise(MutableLiveData(), switched)
        } else {
            repo.switch2Personal(MutableLiveData(), switched)
        }
    }
}
