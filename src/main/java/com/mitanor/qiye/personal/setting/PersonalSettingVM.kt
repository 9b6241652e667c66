/*
 * Backs the personal settings screen by handing its LiveData fields to CommonRepo calls. These
 * calls cover the recommend switch, account info, WeChat bind and unbind, and logout. WeChat
 * binding first runs a login flow and forwards only its result map to the repo.
 */
package com.mitanor.qiye.personal.setting

import android.app.Activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.login.ILoginCallback
import com.mitanor.login.LoginFactory
import com.mitanor.qiye.api.CommonRepo
import com.mitanor.shukehttp.bean.AccountBean
import com.mitanor.shukeui.view.SwitchState

class PersonalSettingVM : BaseViewModel() {
    /**
     * Shares this ViewModel's errorLiveData, so request failures surface there.
     */
    private val commonRepo by lazy { CommonRepo(viewModelScope, this.errorLiveData) }

    var accountInfo = MutableLiveData<AccountBean>()

    var bindStatus = MutableLiveData<Boolean>()
    var unbindStatus = MutableLiveData<Boolean>()
    var logoutStatus = MutableLiveData<Boolean>()

    /**
     * Starts with both SwitchState flags false until loadRecommendFlag runs.
     */
    val recommendFlag = MutableLiveData(SwitchState(false, false))

    fun setRecommendFlag() {
        // Changes the held SwitchState in place without notifying observers. It marks freshState
        // true before the save, while the load path marks it false. If the value is null, this
        // step is skipped.
        this.recommendFlag.value?.freshState = true
        commonRepo.setRecommendFlag(recommendFlag)
    }

    fun loadRecommendFlag() {
        this.recommendFlag.value?.freshState = false
        commonRepo.getRecommendFlag(recommendFlag)
    }

    fun loadAccountInfo() {
        commonRepo.getAccountInfo(accountInfo)
    }

    fun bindWechat(activity: Activity) {
        // 101: WeChat login type
        LoginFactory.createLogin(101)?.apply {
            login(activity, 101, object : ILoginCallback {
                override fun onComplete(type: Int, action: Int, data: MutableMap<String, String>?) {
                    // Only a non-null result map reaches bindWeChat. A null map, an error or a
                    // cancel all report false.
                    data?.let { commonRepo.bindWeChat(it, bindStatus) } ?: run { bindStatus.value = false }
                }

                override fun onError(type: Int, action: Int, t: Throwable) {
                    bindStatus.value = false
                }

                override fun onCancel(type: Int, action: Int) {
                    bindStatus.value = false
                }
            })
        }
    }

    fun unbindWechat(){
        commonRepo.unbindWeChat(unbindStatus)
    }

    fun logout(){
        commonRepo.logout(logoutStatus)
    }
}
