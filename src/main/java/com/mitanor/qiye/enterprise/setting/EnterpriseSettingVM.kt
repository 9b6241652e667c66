/*
 * Backs the enterprise settings screen: each public method passes one of its LiveData fields to
 * CommonRepo, which delivers that request's result into it. Request errors go to the shared
 * errorLiveData. The repo is built lazily on first use with viewModelScope.
 */
package com.mitanor.qiye.enterprise.setting

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.login.ILoginCallback
import com.mitanor.login.LoginFactory
import com.mitanor.qiye.api.CommonRepo
import com.mitanor.shukehttp.bean.AccountBean
import com.mitanor.shukeui.view.SwitchState

class EnterpriseSettingVM : BaseViewModel() {

    private val commonRepo by lazy { CommonRepo(viewModelScope, errorLiveData) }

    var accountInfo: MutableLiveData<AccountBean> = MutableLiveData()

    var bindStatus: MutableLiveData<Boolean> = MutableLiveData()

    var unbindStatus: MutableLiveData<Boolean> = MutableLiveData()

    var logoutStatus: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Starts as SwitchState(false, false). The setter and getter change freshState on this same
     * object before calling the repo, so the change alone does not notify observers.
     */
    val recommendFlag: MutableLiveData<SwitchState> = MutableLiveData(SwitchState(false, false))

    fun setRecommendFlag() {
        recommendFlag.value?.freshState = true
        commonRepo.setRecommendFlag(recommendFlag)
    }

    fun getRecommendFlag() {
        recommendFlag.value?.freshState = false
        commonRepo.getRecommendFlag(recommendFlag)
    }


    fun getAccountInfo() {
        commonRepo.getAccountInfo(accountInfo)
    }

    fun bindWechat(activity: Activity) {
        // 101 selects the WeChat login type
        LoginFactory.createLogin(101)?.login(activity, 101, object : ILoginCallback {
            override fun onComplete(type: Int, action: Int, data: MutableMap<String, String>?) {
                // A null result map is replaced by an empty one, so the repo always gets a
                // non-null map.
                commonRepo.bindWeChat(data ?: mutableMapOf(), bindStatus)
            }

            // Errors and cancellation both post false, so observers cannot tell them apart.
            override fun onError(type: Int, action: Int, t: Throwable) {
                bindStatus.value = false
            }

            override fun onCancel(type: Int, action: Int) {
                bindStatus.value = false
            }
        })
    }

    fun unbindWechat() {
        commonRepo.unbindWeChat(unbindStatus)
    }

    fun logout() {
        commonRepo.logout(logoutStatus)
    }
}
