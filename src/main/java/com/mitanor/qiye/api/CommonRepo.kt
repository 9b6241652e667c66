/*
 * Wraps account, ad, splash and recommendation-switch requests to a common API service and hands
 * results back through LiveData objects that callers pass in. Most methods go through the
 * inherited launch, giving it a request block that unwraps the response's data, a block for the
 * result and, in most calls, a failure block. getSplashInfo instead enqueues a callback. The
 * recommendation methods also mirror the server flag into PrefUtils.
 */
package com.mitanor.qiye.api

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.mitanor.base.event.RecommendFlagEvent
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.base.utils.JsonUtil
import com.mitanor.base.utils.PrefUtils
import com.mitanor.base.utils.log
import com.mitanor.qiye.enterprise.main.library.bean.BookTagBean
import com.mitanor.qiye.utils.AdDownManager
import com.mitanor.shukehttp.bean.AccountBean
import com.mitanor.shukehttp.bean.AdBean
import com.mitanor.shukehttp.bean.SplashAdvBean
import com.mitanor.shukehttp.bean.SplashImageBean
import com.mitanor.shukehttp.retrofit.RetrofitCallback
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.mitanor.shukeui.view.SwitchState
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus

/**
 * The coroutine scope and error LiveData go straight to BaseRepo, which supplies launch.
 */
class CommonRepo(
    coroutineScope: CoroutineScope,
    errorLiveData: MutableLiveData<ApiException>
) :
    BaseRepo(coroutineScope, errorLiveData) {

    fun setRecommendFlag(recommendFlag: MutableLiveData<SwitchState>) {
        // Sends the recommendation setting and syncs the switch LiveData and stored preference
        // with the flag the server returns.
        launch(
            {
                RetrofitManager.getApiService(CommonApi::class.java).setRecommendFlag()
                    .data
            },
            { recommendFlagBean ->
                val switchEntity: SwitchState? = recommendFlag.value
                // The switch object is changed in place, so a flag of 1 checks it and 0 or null
                // unchecks it. If the LiveData holds no SwitchState, nothing is changed.
                switchEntity?.let {
                    it.isChecked = recommendFlagBean.recommendFlag == 1
                }
                // Assigning the same object back makes observers see the in-place change.
                recommendFlag.value = switchEntity
                // A null flag is stored as 1, for example null gives pref 1 while 0 gives pref 0.
                PrefUtils.setRecommend(recommendFlagBean.recommendFlag ?: 1)
                // Only the setter posts this event; getRecommendFlag updates the preference
                // without notifying.
                EventBus.getDefault().post(RecommendFlagEvent())
            },
            {
                // On failure the switch is forced off, but the stored preference is left as it
                // was.
                val switchEntity: SwitchState? = recommendFlag.value
                switchEntity?.let {
                    it.isChecked = false
                }
                recommendFlag.value = switchEntity
            }
        )
    }

    /**
     * Reads the server flag and applies it exactly as setRecommendFlag does, apart from posting
     * the event.
     */
    fun getRecommendFlag(recommendFlag: MutableLiveData<SwitchState>) {
        launch(
            {
                RetrofitManager.getApiService(CommonApi::class.java).getRecommendFlag()
                    .data
            },
            { recommendFlagBean ->
                log("getRecommendFlag ${recommendFlagBean}")
                val switchEntity: SwitchState? = recommendFlag.value
                switchEntity?.let {
                    it.isChecked = recommendFlagBean.recommendFlag == 1
                }
                recommendFlag.value = switchEntity
                PrefUtils.setRecommend(recommendFlagBean.recommendFlag ?: 1)
            },
            {
                val switchEntity: SwitchState? = recommendFlag.value
                switchEntity?.let {
                    it.isChecked = false
                }
                recommendFlag.value = switchEntity
            }
        )
    }

    fun getAdInfo(adInfo: MutableLiveData<AdBean>) {
        launch(
            {
                RetrofitManager.getApiService(CommonApi::class.java).getAdInfo()
                    .data
            },
            {
                // The failure block below is empty, so a failed request leaves the previous ad
                // value in place.
                adInfo.value = it
            },
            {

            }
        )
    }

    /**
     * Enqueues the request directly instead of using launch, so no failure reaches the repo's
     * error LiveData.
     */
    fun getSplashInfo() {
        RetrofitManager.getApiService(CommonApi::class.java).getSplashInfo()
            .enqueue(object : RetrofitCallback<SplashAdvBean>() {
                override fun onSuccess(data: SplashAdvBean) {
                    val advImage: SplashImageBean? = data?.splashImage
                    //取上次存储的闪屏
                    advImage?.let {
                        // The last saved splash image is read as JSON from preferences under
                        // SPLASH_VALUE. This method never writes that key.
                        val json: String? = PrefUtils.getString("SPLASH_VALUE")

                        //本地没有记录时直接下载
                        if (TextUtils.isEmpty(json)) {
                            // With no saved record, the new image is always downloaded.
                            AdDownManager.getInstance().downloadSplash(advImage)
                        } else {
                            val localSplashBean: SplashImageBean =
                                JsonUtil.fromJson(json, SplashImageBean::class.java)
                            // Compares by equals, so the image is downloaded again only when the
                            // server's splash differs from the saved one.
                            if (localSplashBean != advImage) {
                                AdDownManager.getInstance().downloadSplash(advImage)
                            }
                        }
                    }
                }

                // Errors are ignored and no download starts.
                override fun onError(apiException: ApiException) {

                }
            })
    }

    /**
     * 获取账户信息
     *
     * @param accountInfo
     */
    fun getAccountInfo(accountInfo: MutableLiveData<AccountBean>) {
        // No failure block is passed, so this code leaves accountInfo unchanged when the request
        // fails.
        launch(
            {
                RetrofitManager.getApiService(CommonApi::class.java).getAccountInfo()
                    .data
            },
            {
                accountInfo.value = it
            }
        )
    }

    /**
     * 注销
     */
    fun logout(logoutStatus: MutableLiveData<Boolean>) {
        launch(
            {
                RetrofitManager.getApiService(CommonApi::class.java).logout()
                    .data
            },
            {
                // Only the outcome is reported: true on success and false on failure. The response
                // data is not used.
                logoutStatus.value = true
            },
            {
                logoutStatus.value = false
            }
        )
    }

    /**
     * The map is sent unchanged as the request's parameters.
     */
    fun bindWeChat(map: Map<String, String>, bindStatus: MutableLiveData<Boolean>) {
        launch(
            {
                RetrofitManager.getApiService(CommonApi::class.java).bindWeChat(map)
                    .data
            },
            {
                bindStatus.value = true
            },
            {
                bindStatus.value = false
            }
        )
    }

    fun unbindWeChat(unbindStatus: MutableLiveData<Boolean>) {
        launch(
            {
                RetrofitManager.getApiService(CommonApi::class.java).unbindWeChat()
                    .data
            },
            {
                unbindStatus.value = true
            },
            {
                unbindStatus.value = false
            }
        )
    }

    fun getBookTags(tagLiveData: MutableLiveData<List<BookTagBean>>){
        launch({
            RetrofitManager.getApiService(CommonApi::class.java).getBookTags()
                .data
        },{
            // Only the content tag list is published. Other fields of the response are dropped.
            tagLiveData.value = it.contentTags
        })
    }
}
