/*
 * Handles cross-component calls addressed to "AppComponent" by dispatching on the action name. The
 * actions cover screen navigation, share and preview dialogs, logout, ad refresh and bookshelf
 * sync. Each branch reads its inputs from the call's parameters with getParamItem and acts on the
 * call's context. A success result is sent for the call id before onCall returns, whichever branch
 * runs, including none at all for an unknown action. Only the bookshelf branch makes a network
 * request, through updateBookshelfList, which keeps a shared version number on BaseApplication.
 */
package com.mitanor.qiye.cc

import androidx.appcompat.app.AppCompatActivity

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.mitanor.base.BaseApplication
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.utils.AppManager
import com.mitanor.base.utils.log
import com.mitanor.qiye.api.CommonApi
import com.mitanor.qiye.campaign.CampaignHelper
import com.mitanor.qiye.common.activity.ImagePagerActivity
import com.mitanor.qiye.event.UpdateBoookShelfEvent
import com.mitanor.qiye.ui.popupwinwows.ShareBottomDialog
import com.mitanor.qiye.ui.popupwinwows.bean.BeanShare
import com.mitanor.qiye.ui.popupwinwows.bean.ShareStaticsData
import com.mitanor.qiye.utils.AppUtils
import com.mitanor.qiye.utils.DialogUtils
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.bean.PlayBean
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukebase.constant.Constants
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.bean.CircleShareBean
import com.mitanor.shukehttp.retrofit.RetrofitCallback
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.mitanor.shukehttp.vm.share.PreviewBean

import org.greenrobot.eventbus.EventBus

class AppComponent : IComponent {
    override fun getName(): String = "AppComponent"

    override fun onCall(cc: CC?): Boolean {
        cc?.apply {
            when (actionName) {
                "app_action_pro" -> {
                    IntentUtil.go2Main(context, null, true)
                }
                "app_action_community" -> {
                    IntentUtil.go2Main(context, null, true)
                }
                "app_action_book" -> {
                    val lockStatus = getParamItem<String>("lockStatus")
                    val contentId = getParamItem<Int>("contentId")
                    // Only the exact string "0" opens the book detail. Any other value, null
                    // included, opens the player instead.
                    if ("0" == lockStatus) {
                        IntentUtil.go2BookDetail(context, contentId)
                    } else {
                        var playBean = PlayerParameter(contentId, if (!AppInfoUtil.isQiYeVersion()) {
                            4
                        } else {
                            1
                        })
                        // entryType falls back to 0 when the parameter is missing.
                        playBean.entryType = getParamItem("entryType", 0)
                        IntentUtil.go2Player(context, playBean)
                    }
                }
                "app_action_channel" -> {
                    val contentId = this.getParamItem<Int>("contentId")
                    val playBean = PlayerParameter(contentId, 5)
                    IntentUtil.go2Player(context, playBean)
                }
                "app_action_pack" -> {
                    val packId = getParamItem<Long>("packId")
                    val entryType = getParamItem("entryType", 0)
                    // packId arrives as a Long but is narrowed with toInt, which keeps only its
                    // low 32 bits.
                    IntentUtil.go2PackDetail(context, packId.toInt(), entryType)
                }
                "app_action_update_bookshelf" -> {
                    val bookshelfVersion = getParamItem<Long>("bookshelfVersion")
                    updateBookshelfList(bookshelfVersion)
                }
                "app_action_update_ad" -> {
                    CampaignHelper.upadteAdInfo()
                }
                "app_action_classroom" -> {
                    IntentUtil.go2ClassroomDetail(context, getParamItem("classroomId"))
                }
                "app_action_share_fc" -> {
                    val circleShareBean = getParamItem<CircleShareBean?>("circleShareBean")
                    val fragmentActivity = context
                    // The dialog needs supportFragmentManager, so nothing is shown unless the
                    // context is an AppCompatActivity and circleShareBean is non-null.
                    if (fragmentActivity is AppCompatActivity) {
                        circleShareBean?.let {
                            val share = BeanShare()
                            share.title = it.title
                            share.des = it.description
                            share.linkUrl = it.shareUrl
                            share.linkIcon = it.image
                            val image = it.image
                            // linkIcon takes the image even when it is null, but imgList gets it
                            // only when it is present.
                            if (image != null) {
                                share.imgList.add(image)
                            }
                            share.toShareEnable.add(1)
                            share.toShareEnable.add(2)
                            share.toShareWxType[0] = 3
                            share.toShareWxType[1] = 7
                            // The statistics carry the bean id as text, an empty second field and
                            // the "comment_share" tag.
                            share.shareStaticsData = ShareStaticsData("${it.id}", "", "comment_share")
                            ShareBottomDialog(share, Constants.SHARE_TYPE_POST).show(fragmentActivity.supportFragmentManager, "ShareBottomDialog1")
                        }
                    }
                }
                "app_action_PREVIEW_PIC" -> {
                    val photoUrl = getParamItem<List<String>>("photoUrl")
                    val position = getParamItem<Int>("position")
                    val previewBean = getParamItem<PreviewBean?>("previewBean")
                    // toMutableList gives the pager its own mutable list built from the received
                    // URLs.
                    ImagePagerActivity.startImagePager(context, photoUrl.toMutableList(), position, null, previewBean)
                }
                "app_action_clear_user_to_login" -> {
                    // Push, the running service and stored user data are cleared before every
                    // activity is finished, and the login screen is opened last.
                    AppUtils.clearPush()
                    AppUtils.closeCurrentService()
                    AppUtils.clearUserInfo()// 清除用户信息
                    AppManager.getAppManager().finishAllActivity()// app含有二级页面的，将二级页面都关闭
                    // 到登录页面
                    IntentUtil.go2Login(context)
                }
                "app_action_add_bookshelf" -> {
                    val fromJump = getParamItem<String>("intentType")
                    // Any intentType other than "bookshelf", null included, shows the first-add
                    // dialog.
                    if (fromJump == "bookshelf") {
                        IntentUtil.go2Bookshelf(context)
                    } else {
                        DialogUtils.firstAddBookshelf(context)
                    }
                }
            }
        }
        // Sent for every non-null call, so the caller gets success even when the action matched no
        // branch or the branch did nothing.
        cc?.let { CC.sendCCResult(it.callId, CCResult.success()) }
        return false
    }

    /**
     * Runs only outside the QiYe version, and only when the incoming version is non-zero and
     * differs from the stored one. The stored version is replaced before the request, so a repeat
     * call with the same number is skipped while the request is in flight. On error the old value
     * is restored, so that number can try again. Example: stored 5 and incoming 7 sets 7 and sends
     * the request; a second 7 is ignored; a failure puts 5 back.
     */
    private fun updateBookshelfList(bookshelfVersion: Long) {
        if (!AppInfoUtil.isQiYeVersion() && bookshelfVersion != 0L && BaseApplication.bookshelfVersion != bookshelfVersion) {
            val tempVersion = BaseApplication.bookshelfVersion
            BaseApplication.bookshelfVersion = bookshelfVersion
            log("getPlayList书架更新 175")
            // Fetches the play list with argument 4 and posts its entries as
            // UpdateBoookShelfEvent, or an empty list when the response has no list.
            RetrofitManager.getApiService(CommonApi::class.java).getPlayList(4)
                .enqueue(object : RetrofitCallback<BeanList<PlayBean>>() {
                    override fun onSuccess(data: BeanList<PlayBean>) {
                        EventBus.getDefault().post(UpdateBoookShelfEvent(data?.list ?: emptyList()))
                    }

                    override fun onError(apiException: ApiException) {
                        BaseApplication.bookshelfVersion = tempVersion
                    }
                })
        }
    }
}
