/*
 * Runs the personal settings screen: it shows the app version, a recommendation switch, WeChat
 * binding, update checking, cache clearing and logout. loadData starts the requests for account
 * info and the recommend flag. The LiveData observers in observe then fill in the views and keep
 * isBind current. The click handlers use isBind to choose between binding and unbinding. Logout is
 * a chain: the confirm button commits records, commitFinish calls vm.logout, and the logoutStatus
 * observer wipes local user data and opens login. onActivityResult hands WeChat authorization
 * results to the login handler.
 */
package com.mitanor.qiye.personal.setting

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.mitanor.base.mvvm.BaseVmActivity
import com.mitanor.base.statics.StatisticsUtil
import com.mitanor.base.statics.TaBrowse
import com.mitanor.base.utils.AppManager
import com.mitanor.base.utils.UIUtils
import com.mitanor.cyannotation.CyParam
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
import com.mitanor.shukeui.utils.setNoRepeatClick
import com.mitanor.shukeui.view.BrivaRioDialogUtils
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.umeng.socialize.bean.SHARE_MEDIA
import com.mitanor.shukebase.statistics.SkStaticsUtil
import kotlinx.android.synthetic.main.activity_personal_setting.*

@TaBrowse("page_setting")
class PersonalSettingActivity : BaseVmActivity() {

    // Activity-scoped view model, created on first use; every LiveData observed below belongs to
    // it, and the click handlers start its requests.
    private val vm: PersonalSettingVM by lazy { getActivityViewModel(PersonalSettingVM::class.java) }

    //是否需要显示我是客户
    @CyParam
    private var showCreate = false

    private var updateDialog: AppUpdateDialog? = null
    // Obtained lazily from a shared accessor, so its listener is not created until the update row
    // is first tapped.
    private val updateVersionUtil by lazy { UpdateVersionUtil.getUpdateVersionUtil() }
    // Decides whether tapping rlBindWx starts a bind or asks to unbind. It starts false and is
    // updated by the accountInfo, bindStatus and unbindStatus observers.
    private var isBind = false

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_setting
    }

    override fun initView() {
        tvVersionName.text = "当前版本:${AppInfoUtil.getAppVersionName()}"
        // The bind row stays disabled until accountInfo or an error arrives, so a tap cannot act
        // on the default isBind value before the real state is known.
        rlBindWx.isEnabled = false
        tvCreate.visibility = if (showCreate) View.VISIBLE else View.GONE
        debug()
    }

    override fun initListener() {
        toolbar.setOnBackClick {
            finish()
        }
        tvCreate.clickNoRepeat {
            SkStaticsUtil.trackEvent("tap_regnewClient")
            IntentUtil.go2RegisterClient(this)
        }
        // The recommendFlag observer also changes the switch through sc.setChecked, so this
        // listener can run without a user tap; setRecommendFlag is sent only when sc.isFreshState
        // is true.
        sc.setOnCheckedChangeListener { _, _ ->
            //主动设置是否显示才调用接口
            if (sc.isFreshState) {
                vm.setRecommendFlag()
            }
        }
        // A single no-repeat click handler serves all seven views and branches on the clicked
        // view's id.
        arrayOf(tvBalance, tvBlockList, rlBindWx, flUpdate, tvClearCache, tvAbout, tvLogout).setNoRepeatClick {
            when (it.id) {
                R.id.tvBalance -> {
                    IntentUtil.go2Balance(this)
                }
                R.id.tvBlockList -> {
                    IntentUtil.go2BlockList(this)
                }
                R.id.flUpdate -> {
                    // The listener is replaced on each tap. Result code 1, 3 or -1 only shows a
                    // toast, 2 opens the update dialog at once, and 4 asks for confirmation before
                    // opening it.
                    updateVersionUtil.checkVersion()
                    updateVersionUtil.setUpdateListener { code, info ->
                        when (code) {
                            1 -> UIUtils.showToast("已经是最新版本了")
                            2 -> updateDialog = updateVersionUtil.showDialog(this, info)
                            3 -> UIUtils.showToast("链接超时，请检查网络设置")
                            4 -> {
                                //检测到非wifi网络
                                NormalDialog(this).apply {
                                    isTitleShow(false)
                                    bgColor(UIUtils.getColor(R.color.white))
                                    cornerRadius(5f)
                                    content("温馨提示当前非wifi网络，下载会消耗手机流量!")
                                    contentGravity(17)
                                    contentTextColor(UIUtils.getColor(R.color.textColor))
                                    dividerColor(UIUtils.getColor(R.color.brivario_ui_line))
                                    btnTextSize(15.5f, 15.5f)
                                    btnTextColor(
                                        UIUtils.getColor(R.color.brivario_ui_textHint),
                                        UIUtils.getColor(R.color.brivario_ui_left_style_color)
                                    )
                                    btnPressColor(UIUtils.getColor(R.color.white))
                                    widthScale(0.85f)
                                    btnText("取消", "确定")
                                    show()
                                    // The left button only closes the prompt; the right one opens
                                    // the update dialog with the same info and stores it in
                                    // updateDialog.
                                    setOnBtnClickL(OnBtnClickL { dismiss() }, OnBtnClickL {
                                        updateDialog = updateVersionUtil.showDialog(this@PersonalSettingActivity, info)
                                        dismiss()
                                    })
                                }
                            }
                            -1 -> UIUtils.showToast("检测失败，请稍后重试")
                        }

                    }
                }
                R.id.rlBindWx -> {
                    // When not bound, loading is shown before bindWechat runs; it is dismissed by
                    // the bindStatus or errorLiveData observer, or by onActivityResult when no
                    // data comes back.
                    if (!isBind) {
                        BrivaRioDialogUtils.showLoading(this)
                        vm.bindWechat(this)
                    } else {
                        // When already bound, the user is asked to confirm. Only the confirm
                        // button shows loading and calls unbindWechat, and the unbindStatus
                        // observer finishes the change.
                        NormalDialog(this).apply {
                            isTitleShow(false)
                            bgColor(UIUtils.getColor(R.color.white))
                            cornerRadius(5f)
                            content("是否解绑微信?")
                            contentGravity(17)
                            contentTextColor(UIUtils.getColor(R.color.textColor))
                            dividerColor(UIUtils.getColor(R.color.brivario_ui_line))
                            btnTextSize(15.5f, 15.5f)
                            btnTextColor(
                                UIUtils.getColor(R.color.brivario_ui_textHint),
                                UIUtils.getColor(R.color.brivario_ui_oringe)
                            )
                            btnPressColor(UIUtils.getColor(R.color.white))
                            widthScale(0.85f)
                            show()
                            setOnBtnClickL(OnBtnClickL {
                                dismiss()
                            }, OnBtnClickL {
                                dismiss()
                                BrivaRioDialogUtils.showLoading(this@PersonalSettingActivity)
                                vm.unbindWechat()
                            })
                        }

                    }
                }
                R.id.tvClearCache -> {
                    // The success toast is shown right after the clear call, without waiting for
                    // any result.
                    GlideCacheUtil.getInstance().clearImageAllCache(this)
                    UIUtils.showToast("清除缓存成功")
                }
                R.id.tvAbout -> {
                    IntentUtil.go2About(this)
                }
                R.id.tvLogout -> {
                    NormalDialog(this).apply {
                        isTitleShow(false)
                        bgColor(UIUtils.getColor(R.color.white))
                        cornerRadius(5f)
                        content("是否退出程序?")
                        contentGravity(17)
                        contentTextColor(UIUtils.getColor(R.color.textColor))
                        dividerColor(UIUtils.getColor(R.color.brivario_ui_line))
                        btnTextSize(15.5f, 15.5f)
                        btnTextColor(
                            UIUtils.getColor(R.color.brivario_ui_textHint),
                            UIUtils.getColor(R.color.brivario_ui_oringe)
                        )
                        btnPressColor(UIUtils.getColor(R.color.white))
                        widthScale(0.85f)
                        show()
                        // On confirm: statistics logout, stop playback, dismiss, show loading,
                        // then commit pending records. vm.logout runs only inside commitFinish, so
                        // the server logout waits for the commit to finish.
                        setOnBtnClickL(OnBtnClickL {
                            dismiss()
                        }, OnBtnClickL {
                            //统计登出
                            StatisticsUtil.get().logout()
                            //暂停播放
                            PlayerDispatch.stop()
                            dismiss()
                            BrivaRioDialogUtils.showLoading(this@PersonalSettingActivity)
                            CommitRecordService.get()
                                .commitData("mitanor.batch.commit", "PersonalSettingActivity.kt", object : CommitCallback {
                                    override fun commitFinish() {
                                        vm.logout()
                                    }
                                })

                        })
                    }

                }
            }

        }
    }

    override fun observe() {
        // Every view-model error dismisses loading and re-enables the bind row. After a failed
        // account load the row can still be tapped, and isBind then remains false.
        vm.errorLiveData.observe(this, Observer {
            BrivaRioDialogUtils.dismiss()
            rlBindWx.isEnabled = true
            UIUtils.showToast(it.errorMessage)
        })
        vm.recommendFlag.observe(this, Observer {
            sc.setChecked(it)

        })
        vm.accountInfo.observe(this, Observer {
            BrivaRioDialogUtils.dismiss()
            // Only the exact string "1" shows the create entry and its divider; any other value,
            // including null, hides both.
            if ("1" == it.isSwitchEnable) {
                tvCreate.visibility = View.VISIBLE
                vLine.visibility = View.VISIBLE
            } else {
                tvCreate.visibility = View.GONE
                vLine.visibility = View.GONE
            }

            rlBindWx.isEnabled = true
            // TextUtils.isEmpty counts both a null and an empty openId as unbound.
            if (TextUtils.isEmpty(it.customerAccount.openId)) {
                tvWechatStatus.text = "您还未绑定微信"
                isBind = false
                tvWechatStatus.setTextColor(UIUtils.getColor(R.color.brivario_ui_textHint))
            } else {
                tvWechatStatus.text = "已绑定"
                isBind = true
                tvWechatStatus.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe))
            }
        })

        vm.bindStatus.observe(this, Observer {
            BrivaRioDialogUtils.dismiss()
            // A false or null value only dismisses the loading dialog and leaves the bind state
            // unchanged.
            if (it != true) return@Observer
            UIUtils.showToast("绑定成功")
            tvWechatStatus.text = "已绑定"
            isBind = true
            tvWechatStatus.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe))
        })

        vm.unbindStatus.observe(this, Observer {
            // Removes the WeChat authorization held by the share SDK. The safe call skips this
            // when mShareAPI is null.
            ShareProxy.mShareAPI?.deleteOauth(this, SHARE_MEDIA.WEIXIN, null)
            BrivaRioDialogUtils.dismiss()
            UIUtils.showToast("解绑成功")
            tvWechatStatus.text = "您还未绑定微信"
            tvWechatStatus.setTextColor(UIUtils.getColor(R.color.brivario_ui_textHint))
            isBind = false
        })

        // The emitted value is ignored: any emission runs the full local sign-out, and all
        // activities are finished before login opens, so this screen does not stay on the back
        // stack.
        vm.logoutStatus.observe(this, Observer {
            PushUtil.deletePush()
            BrivaRioDialogUtils.dismiss()
            //清除最近播放的音频
            MusicDataUtil.removeLastPlay()
            AppUtils.clearPush()
            AppUtils.clearUserInfo()
            AppManager.getAppManager().finishAllActivity()
            IntentUtil.go2Login(this)
        })
    }

    // Loading is dismissed by the accountInfo or errorLiveData observer; the recommend flag result
    // does not dismiss it.
    override fun loadData() {
        BrivaRioDialogUtils.showLoading(this)
        vm.loadAccountInfo()
        vm.loadRecommendFlag()
    }

    // With non-null data the result is forwarded to the handler from createLogin, and the forward
    // is skipped if that returns null. With null data, for any requestCode, loading is dismissed
    // and an authorization-failure toast is shown.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101 为微信登录类型
        data?.let {
            LoginFactory.createLogin(101)?.onActivityResult(this, requestCode, resultCode, data)
        } ?: run {
            BrivaRioDialogUtils.dismiss()
            UIUtils.showToast("微信授权失败")
        }

    }

    private fun debug() {
    }
}
