/*
 * Each switch makes one network call in the first block passed to launch and hands the returned
 * LoginBean to the second block. That second block clears push state, then wipes player, bookmark
 * and PDF data with cleanData, and only then writes the new customer fields, so the fresh values
 * are not erased. It then posts true to the caller's LiveData and stores the edition in
 * "app_version". Edition switches send the device map from getParams, while a client switch sends
 * only the client id.
 */
package com.mitanor.qiye.common

import android.os.Build

import androidx.lifecycle.MutableLiveData

import com.mitanor.base.BaseApplication
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.base.utils.AppManager
import com.mitanor.base.utils.CommonUtil
import com.mitanor.base.utils.NetworkUtil
import com.mitanor.base.utils.PrefUtils
import com.mitanor.base.utils.ScreenUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.AppApplication
import com.mitanor.qiye.aliplayer.player.PlayerDispatch
import com.mitanor.qiye.api.CommonApi
import com.mitanor.qiye.db.BookMarkBeanDaoHelper
import com.mitanor.qiye.db.PDFBeanDaoHelper
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.utils.AppUtils
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.qiye.utils.MusicDataUtil
import com.mitanor.shukebase.bean.LoginBean
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.retrofit.RetrofitManager

import kotlinx.coroutines.CoroutineScope

/**
 * Switches the signed-in account between personal, enterprise and a specific client. On success
 * each switch wipes local state, stores the returned user data and restarts the app at the main
 * screen, unless the caller of an edition switch takes the answer (the debug tools' component).
 */
class SwitchRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>)
    : BaseRepo(coroutineScope, errorLiveData) {

    /**
     * With switched left null, the switch finishes every activity and reopens the main screen; a
     * non-null callback gets the LoginBean instead.
     */
    fun switch2Personal(switchLiveData: MutableLiveData<Boolean>, switched: ((LoginBean) -> Unit)? = null) {
        switchUser(true, switchLiveData, switched)
    }

    fun switch2Enterprise(switchLiveData: MutableLiveData<Boolean>, switched: ((LoginBean) -> Unit)? = null) {
        switchUser(false, switchLiveData, switched)
    }

    /**
     * Unlike the edition switches, this always restarts at the main screen and stores the same
     * "qiye_version" value as an enterprise switch.
     */
    fun switchClient(clientId: Int, switchLiveData: MutableLiveData<Boolean>,) {
        launch({
            val apiService = RetrofitManager.getApiService(EnterpriseApi::class.java)
            apiService.setClient(clientId).data
        }, {
            AppUtils.clearPush()
            cleanData()
            initUserData(it)
            // postValue hands the value to observers on the main thread later, so it may arrive
            // after the activities below have been finished.
            switchLiveData.postValue(true)
            AppUtils.closeCurrentService()
            AppManager.getAppManager().finishAllActivity()
            PrefUtils.setString("app_version", "qiye_version")
            IntentUtil.go2Main(UIUtils.getContext())
        })
    }

    /**
     * toPersonal picks both the endpoint and the stored edition: true calls switchPersonal and
     * saves "shequn_version", false calls switchEnterprise and saves "qiye_version".
     */
    private fun switchUser(toPersonal: Boolean, switchLiveData: MutableLiveData<Boolean>, switched: ((LoginBean) -> Unit)?) {
        launch({
            val apiService = RetrofitManager.getApiService(CommonApi::class.java)
            val map = getParams()
            // The if is an expression, so .data is read from whichever response the chosen branch
            // returns.
            if (!toPersonal) {
                apiService.switchEnterprise(getParams())
            } else {
                apiService.switchPersonal(map)
            }.data
        }, {
            AppUtils.clearPush()
            cleanData()
            initUserData(it)
            switchLiveData.postValue(true)
            AppUtils.closeCurrentService()
            if (toPersonal) {
                PrefUtils.setString("app_version", "shequn_version")
            } else {
                PrefUtils.setString("app_version", "qiye_version")
            }
            // When a callback is given, the caller owns what happens next: no activity is finished
            // and the main screen is not opened here.
            if (switched != null) {
                switched(it)
            } else {
                AppManager.getAppManager().finishAllActivity()
                IntentUtil.go2Main(UIUtils.getContext())
            }
        })
    }

    /**
     * Nothing is stored when customer is null, and that includes the client info. A null avatar or
     * name keeps the previously stored value, because cleanData does not remove those keys.
     */
    private fun initUserData(loginBean: LoginBean) {
        loginBean.customer?.apply {
            if (customerAvatar != null)
                PrefUtils.setString("customerAvatar", customerAvatar)
            if (customerName != null)
                PrefUtils.setString("customerName", customerName)
            loginBean.customer?.apply {
                PrefUtils.setString("customerType", "$customerType")
                AppInfoUtil.setClientId(clientId)
                AppInfoUtil.saveClientCustomId(clientCustomerId)
                PrefUtils.setInt("customId", customerId)
                PrefUtils.setInt("learningPoint", learningPoint)
            }
            AppInfoUtil.saveClientInfo(loginBean.clientInfor)
        }
    }

    /**
     * Resets the in-memory userInfoVersion to "0" and bookshelfVersion to 0, and clears the PDF
     * and bookmark tables so data from the previous account is not shown.
     */
    private fun cleanData() {
        PlayerDispatch.release()
        MusicDataUtil.removeLastPlay()
        PrefUtils.removeKey("require_pack_id")
        PrefUtils.removeKey("customerClientExtra")
        PDFBeanDaoHelper.getInstance().deleteData()
        AppApplication.userInfoVersion = "0"
        BaseApplication.bookshelfVersion = 0L
        BookMarkBeanDaoHelper.getInstance().deleteAll()
    }

    /**
     * Builds the device description for the edition switches. The mobile number falls back to ""
     * when none is stored, and the uuid is saved to preferences as a side effect on every call.
     */
    private fun getParams(): MutableMap<String, String> {

        val uuid = CommonUtil.getUniquePsudoID()
        val mobile = PrefUtils.getString("phoneNumber", "")

        PrefUtils.setString("uuid", uuid)
        val map = mutableMapOf<String, String>()
        map["customerMobile"] = mobile
        map["uuid"] = uuid
        val registrationId = AppInfoUtil.getPushRegistrationId()
        // 推送注册Id
        map["registrationId"] = registrationId
        map["operateSystem"] = "android"
        map["operateVersion"] = Build.VERSION.RELEASE
        map["appVersion"] = AppInfoUtil.getAppVersionName()
        map["deviceModel"] = Build.MODEL
        // Height comes first: a 2400-high, 1080-wide screen gives "2400*1080".
        val resolution = ScreenUtils.getScreenHeight(UIUtils.getContext()).toString() + "*" + ScreenUtils.getScreenWidth(UIUtils.getContext()).toString()
        //获取设备属性进行匹配上传
        map["deviceResolution"] = resolution
        map["phoneType"] = NetworkUtil.getAPNType().showName
        return map
    }
}
