/*
 * Runs a personal settings screen that shows the app version, loads the account and the
 * recommendation switch on start, and lets the user bind or unbind WeChat, clear the image cache,
 * check for updates, open other screens and log out. Taps start work on the view model or on
 * helper utilities. Results come back through the LiveData observers set up in observe(), which
 * dismiss the shared loading dialog and update the WeChat status text and isBind. WeChat
 * authorization results arrive through onActivityResult, which passes them to a login object.
 */
package com.mitanor.qiye.enterprise.setting

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import com.mitanor.base.mvvm.BaseVmActivity
import com.mitanor.base.statics.StatisticsUtil
import com.mitanor.base.utils.AppManager
import com.mitanor.base.utils.UIUtils
import com.mitanor.login.LoginFactory
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.player.PlayerDispatch
import com.mitanor.qiye.service.CommitCallback
import com.mitanor.qiye.service.CommitRecordService
import com.mitanor.qiye.ui.dialog.AppUpdateDialog
import com.mitanor.qiye.utils.AppUtils
import com.mitanor.qiye.utils.GlideCacheUtil
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.qiye.utils.MusicDataUtil
import com.mitanor.qiye.utils.PushUtil
import com.mitanor.qiye.utils.UpdateVersionUtil
import com.mitanor.share.ShareProxy
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.BrivaRioDialogUtils
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_enterprise_setting.*

/**
 *Desc:个人设置
 */
class EnterpriseSettingActivity : BaseVmActivity() {

    // Set only by the accountInfo, bindStatus and unbindStatus observers, and false until account
    // info arrives; the WeChat row's click handler reads it to choose between unbinding and
    // binding.
    private var isBind = false
    private val vm by lazy { getActivityViewModel(EnterpriseSettingVM::class.java) }

    private val updateVersionUtil by lazy {  UpdateVersionUtil.getUpdateVersionUtil() }

    private var updateDialog:AppUpdateDialog?=null

    override fun getLayoutId() = R.layout.activity_enterprise_setting

    override fun initView() {
        tvVersionName.text = "当前版本:${AppInfoUtil.getAppVersionName()}"
        // The WeChat row stays disabled until either account info or an error arrives, and both
        // observers turn it back on, so it cannot be tapped while isBind still holds its default.
        flWechat.setEnabled(false)
        debug()
    }

    override fun observe() {
        // Errors from any view model request end here, and the row is re-enabled so a failed first
        // load does not leave it locked.
        vm.errorLiveData.observe(this, { e ->
            BrivaRioDialogUtils.dismiss()
            flWechat.isEnabled = true
            UIUtils.showToast(e.errorMessage)
        })
        vm.recommendFlag.observe(this, {
            sc.setChecked(it)
        })

        vm.accountInfo.observe(this, {
            BrivaRioDialogUtils.dismiss()
            flWechat.isEnabled = true
            // TextUtils.isEmpty is true for both null and an empty string, so an account with a
            // missing or blank openId counts as unbound.
            if (TextUtils.isEmpty(it.customerAccount.openId)){
                tvWechatStatus.text = "您还未绑定微信"
                isBind = false
                tvWechatStatus.setTextColor(UIUtils.getColor(R.color.brivario_ui_textHint))
            }else{
                tvWechatStatus.text = "已绑定"
                isBind = true
                tvWechatStatus.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe))
            }
        })

        vm.bindStatus.observe(this, {
            BrivaRioDialogUtils.dismiss()
            // A false or null result only closes the loading dialog and leaves the status text and
            // isBind as they were.
            if (it != true) return@observe
            UIUtils.showToast("绑定成功")
            tvWechatStatus.text = "已绑定"
            isBind = true
        })

        vm.unbindStatus.observe(this, {
            // The safe call skips removing the stored WeChat authorization when mShareAPI is null;
            // the UI is updated to unbound either way.
            ShareProxy.mShareAPI?.deleteOauth(this, SHARE_MEDIA.WEIXIN, null)
            BrivaRioDialogUtils.dismiss()
            UIUtils.showToast("解绑成功")
            tvWechatStatus.text = "您还未绑定微信"
            isBind = false
        })

        // Logout cleanup clears the last played item, the push data and the user info, then closes
        // every activity before opening login. Once the stack is empty, Back cannot return to a
        // signed-in screen.
        vm.logoutStatus.observe(this, {
            BrivaRioDialogUtils.dismiss()
            MusicDataUtil.removeLastPlay()
            AppUtils.clearPush() //注销删除推送别名
            AppUtils.clearUserInfo() //清除一些用户信息
            AppManager.getAppManager().finishAllActivity()
            IntentUtil.go2Login(this)
        })
    }

    override fun initListener() {
        toolbar.setOnBackClick {
            finish()
        }
        // The recommendFlag observer's setChecked call can also fire this listener. Only the
        // isFreshState check decides whether a change is sent to setRecommendFlag.
        sc.setOnCheckedChangeListener { _, _ ->
            if (sc.isFreshState){
                vm.setRecommendFlag()
            }
        }
        tvBalance.clickNoRepeat {
            IntentUtil.go2Balance(this)
        }

        tvInputCode.clickNoRepeat {
            IntentUtil.go2RedeemCode(this)
        }

        tvClient.clickNoRepeat {
            IntentUtil.go2ClientChoose(this)
        }
        // A bound account gets a confirmation dialog before unbinding. An unbound one goes
        // straight to loading and bindWechat, and that result reaches bindStatus or comes back
        // through onActivityResult.
        flWechat.clickNoRepeat {
             if (isBind){
                 val dialog = NormalDialog(this)
                 dialog.isTitleShow(false)
                     .bgColor(UIUtils.getColor(R.color.white))
                     .cornerRadius(5f)
                     .content("是否解绑微信?")
                     .contentGravity(Gravity.CENTER)
                     .contentTextColor(UIUtils.getColor(R.color.textColor))
                     .dividerColor(UIUtils.getColor(R.color.brivario_ui_line))
                     .btnTextSize(15.5f, 15.5f)
                     .btnTextColor(
                         UIUtils.getColor(R.color.brivario_ui_textHint),
                         UIUtils.getColor(R.color.brivario_ui_left_style_color)
                     )
                     .btnPressColor(UIUtils.getColor(R.color.white))
                     .widthScale(0.85f)
                     .show()
                 // The left button only closes the dialog. The right button closes it, shows
                 // loading and calls unbindWechat, whose result is handled by the unbindStatus
                 // observer.
                 dialog.setOnBtnClickL(
                     OnBtnClickL {
                         dialog.dismiss()
                     },
                     OnBtnClickL {
                         dialog.dismiss()
                         BrivaRioDialogUtils.showLoading(this)
                         vm.unbindWechat()
                     }
                 )
             }else{
                 BrivaRioDialogUtils.showLoading(this)
                 vm.bindWechat(this)
             }
        }

        tvClearCache.clickNoRepeat {
            GlideCacheUtil.getInstance().clearImageAllCache(this)
            UIUtils.showToast("已清除缓存")
        }

        // Each tap starts a check and then registers the listener. The listener maps the state
        // codes to a check-failed toast (-1), an already-latest toast (1), the update dialog (2),
        // a timeout toast (3) and a mobile-data warning that leads to the same update dialog (4).
        flUpdate.clickNoRepeat {
            updateVersionUtil.checkVersion()
            updateVersionUtil.setUpdateListener { state, body ->
                when (state) {
                    -1 -> {
                        UIUtils.showToast("检测失败，请稍后重试")
                    }
                    1 -> {
                        UIUtils.showToast("已经是最新版本了")
                    }
                    2 -> {
                        // body!! requires state 2 to come with a non-null body; a null body here
                        // throws.
                        updateDialog=  updateVersionUtil.showDialog(this, body!!)
                    }
                    3 -> {
                        UIUtils.showToast("链接超时，请检查网络设置")
                    }
                    4 -> {
                        val dialog = NormalDialog(this)
                        dialog.isTitleShow(false)
                            .bgColor(UIUtils.getColor(R.color.white))
                            .cornerRadius(5f)
                            .content("温馨提示当前非wifi网络，下载会消耗手机流量!")
                            .contentGravity(Gravity.CENTER)
                            .contentTextColor(UIUtils.getColor(R.color.textColor))
                            .dividerColor(UIUtils.getColor(R.color.brivario_ui_line))
                            .btnTextSize(15.5f, 15.5f)
                            .btnTextColor(
                                UIUtils.getColor(R.color.brivario_ui_textHint),
                                UIUtils.getColor(R.color.brivario_ui_left_style_color)
                            )
                            .btnPressColor(UIUtils.getColor(R.color.white))
                            .widthScale(0.85f)
                            .btnText("取消", "确定")
                            .show()
                        dialog.setOnBtnClickL(
                            OnBtnClickL {//left btn click listener
                                dialog.dismiss()
                            },
                            OnBtnClickL {
                                // Confirming on mobile data opens the same update dialog as state
                                // 2 and keeps it in updateDialog.
                                updateDialog=  updateVersionUtil.showDialog(this, body!!)
                                dialog.dismiss()
                            }
                        )
                    }
                }
            }
        }

        tvAbout.clickNoRepeat {
            IntentUtil.go2About(this)
        }

        tvLogout.clickNoRepeat {
            val dialog = NormalDialog(this)
            dialog.isTitleShow(false)
                .bgColor(UIUtils.getColor(R.color.white))
                .cornerRadius(5f)
                .content("是否退出程序?")
                .contentGravity(Gravity.CENTER)
                .contentTextColor(UIUtils.getColor(R.color.textColor))
                .dividerColor(UIUtils.getColor(R.color.brivario_ui_line))
                .btnTextSize(15.5f, 15.5f)
                .btnTextColor(
                    UIUtils.getColor(R.color.brivario_ui_textHint),
                    UIUtils.getColor(R.color.brivario_ui_left_style_color)
                )
                .btnPressColor(UIUtils.getColor(R.color.white))
                .widthScale(0.85f)
                .show()
            dialog.setOnBtnClickL(
                 OnBtnClickL {
                    dialog.dismiss()
                 },
                OnBtnClickL {
                    // Push alias, statistics login id and playback are cleared first. vm.logout
                    // runs only from commitFinish, so the logout request waits for the pending
                    // records to be sent, and logoutStatus then does the rest of the cleanup.
                    PushUtil.deletePush() //注销删除推送别名
                    StatisticsUtil.get().logout() //用户退出登录, 移除登录Id
                    PlayerDispatch.stop()
                    dialog.dismiss()
                    BrivaRioDialogUtils.showLoading(this)
                    CommitRecordService.get().commitData("mitanor.batch.commit","EnterpriseSettingActivity.kt", object :
                        CommitCallback {
                        override fun commitFinish() {
                            vm.logout()
                        }
                    })
                }
            )
        }
    }

    // One loading dialog covers both requests, and whichever observer fires first dismisses it.
    override fun loadData() {
        BrivaRioDialogUtils.showLoading(this)
        vm.getAccountInfo()
        vm.getRecommendFlag()
    }

    private fun debug() {
    }

    // Every returned result that has data is passed to the login object from createLogin(101),
    // whatever the request code; nothing happens if that returns null. A null data intent is
    // treated as failed WeChat authorization, which closes the loading dialog shown when binding
    // started.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            LoginFactory.createLogin(101)?.onActivityResult(this, requestCode, resultCode, it)
        } ?: run {
            BrivaRioDialogUtils.dismiss()
            UIUtils.showToast("微信授权失败")
        }
    }
}
