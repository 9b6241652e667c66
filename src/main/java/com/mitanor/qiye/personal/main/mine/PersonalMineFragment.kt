/*
 * Drives the personal "mine" profile page, showing account and VIP state, learning progress and
 * the unread-message badge, and routing taps to other screens. Each onResume asks the fragment
 * view model to reload, and its LiveData observers in observe() then fill the views. setVipData
 * works out the VIP banner from expiry and current time in seconds. Switching to organisation mode
 * runs a chain: clear push, pause the player, show a loading dialog, commit pending records, then
 * call switch2Enterprise, whose result dismisses the dialog. Scroll direction is posted to the
 * activity-scoped view model to show or hide the play bar.
 */
package com.mitanor.qiye.personal.main.mine

import android.view.View

import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.statics.TaBrowse
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.PrefUtils
import com.mitanor.base.utils.ScreenUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.player.PlayerDispatch
import com.mitanor.qiye.aliplayer.player.PlayerTypeEnum
import com.mitanor.qiye.common.SwitchVM
import com.mitanor.qiye.personal.main.PersonalMainVM
import com.mitanor.qiye.service.CommitCallback
import com.mitanor.qiye.service.CommitRecordService
import com.mitanor.qiye.ui.dialog.MineTipDialog
import com.mitanor.qiye.utils.AppUtils
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.qiye.utils.PushUtil
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.BrivaRioDialogUtils
import kotlinx.android.synthetic.main.fragment_personal_mine.*

@TaBrowse("page_home_profile")
class PersonalMineFragment : BaseVmFragment() {
    // Set in initViewModel and cleared in dispose; every use goes through ?., so calls after
    // dispose do nothing.
    private var vm: PersonalMineVM? = null
    // Scoped to the host activity, so tipResult and playBarStatus are shared with it rather than
    // owned by this fragment.
    private val mainVm by lazy { getActivityViewModel(PersonalMainVM::class.java) }
    val switchVm by lazy { getFragmentViewModel(SwitchVM::class.java) }
    // Records which branch setVipData last took: "soon", "end", "none" or "exists".
    private var staticsStaus = ""
    override fun initView() {
        super.initView()
        setBannerHeight()
    }

    override fun initViewModel() {
        vm = getFragmentViewModel(PersonalMineVM::class.java)
    }

    override fun loadData() {

    }

    override fun dispose() {
        super.dispose()
        vm = null
    }

    override fun observe() {
        // Closes the loading dialog that the tvChange tap opened, once a switch result is emitted.
        switchVm.switchLiveData.observe(this) {
            BrivaRioDialogUtils.dismiss()
        }
        vm?.accountInfo?.observe(this) {
            // Runs with the emitted account as receiver, so isSwitchEnable and customerAccount are
            // read from that value.
            it.run {
                setVipData()
                ivPartner.visibility = if (AppUtils.isBuddy()) View.VISIBLE else View.GONE
                // Only the exact string "1" shows the switch entry; any other value, null
                // included, shows the create entry instead.
                if ("1" == isSwitchEnable) {
                    tvChange.visibility = View.VISIBLE
                    ivCreate.visibility = View.GONE
                } else {
                    // INVISIBLE rather than GONE keeps tvChange's space in the layout.
                    tvChange.visibility = View.INVISIBLE
                    ivCreate.visibility = View.VISIBLE
                }
                // Avatar, name and expiry come from stored preferences, not from the emitted
                // account object.
                ImageUtils.loadImageCircle(
                    ivAvatar,
                    PrefUtils.getString("customerAvatar"),
                    ImageOptions(R.mipmap.icon_default_avatar, 0)
                )
                tvName.text = PrefUtils.getString("customerName")
                ivVip.isSelected = AppUtils.isCVipMember()
                val expiredTime = PrefUtils.getString("expiredTime")
                // VIP types 1 and 2 show the normal expiry line and type 3 the trial line, and
                // either is blank when no expiry is stored. Every other type shows the expired
                // text. For example, type 3 with expiry "E" gives "体验VIP会员 E 到期".
                val vipGroup = when {
                    AppUtils.getVipType() == 1 || AppUtils.getVipType() == 2 -> {
                        if (!expiredTime.isNullOrEmpty()) {
                            "VIP会员 ${expiredTime} 到期"
                        } else {
                            ""
                        }
                    }
                    AppUtils.getVipType() == 3 -> { //vip体验
                        if (!expiredTime.isNullOrEmpty()) {
                            "体验VIP会员 ${expiredTime} 到期"
                        } else {
                            ""
                        }
                    }
                    else -> {
                        "会员已过期"
                    }
                }
                tvDeadLine.text = vipGroup
                // The coin count comes from the nested customerAccount of the emitted account.
                tvGold.text = customerAccount.run { "金币(${goldCoinInventoryLong})" }
            }
        }
        vm?.learnRecord?.observe(this) {
            it.run {
                tvLearnProgress.text = "${totalProgress}%"
                tvLearnScore.text = learningPoints.toString()
            }
        }
        mainVm.tipResult.observe(this) {
            it.run {
                // INVISIBLE keeps the badge's slot, so the icon does not shift when the badge
                // toggles.
                vMsgRed.visibility = if (hasMessages) View.VISIBLE else View.INVISIBLE
            }

        }
    }

    override fun initListener() {
        ivMsg.clickNoRepeat {
            SkStaticsUtil.trackEvent("tap_message")
            IntentUtil.go2Msg(requireContext())
        }
        ivSetting.clickNoRepeat {
            SkStaticsUtil.trackEvent("tap_setting")
            IntentUtil.go2Setting(requireContext())
        }
        ivCreate.clickNoRepeat {
            SkStaticsUtil.trackEvent("tap_regfirstClient")
            IntentUtil.go2RegisterClient(requireContext())
        }
        tvChange.clickNoRepeat {
            PushUtil.deletePush()
            PlayerDispatch.pause(true, true, PlayerTypeEnum.PLAYER_NORMAL)
            BrivaRioDialogUtils.showLoading(requireContext(), "正在切换至组织模式")
            // switch2Enterprise runs only inside commitFinish, so the switch waits until the
            // record commit has finished. Until then, the loading dialog stays up.
            CommitRecordService.get().commitData("mitanor.batch.commit", "PersonalMineFragment.kt", object : CommitCallback {
                override fun commitFinish() {
                    switchVm.switch2Enterprise()
                }
            })
        }
        ivAvatar.clickNoRepeat {
            SkStaticsUtil.trackEvent("tap_user_info")
            // The empty defaults mean go2MyInfo gets empty strings when no profile is stored.
            val nickname = PrefUtils.getString("customerName","")
            val avatar = PrefUtils.getString("customerAvatar","")
            IntentUtil.go2MyInfo(requireContext(),nickname,avatar)
        }
        tvLearnScore.clickNoRepeat {
            IntentUtil.go2LearnIntroduce(requireContext())
        }
        tvLearnProgress.clickNoRepeat {
            MineTipDialog.newInstance("当前学习进度", "已通过作业的内容数÷平台所有内容数").show(childFragmentManager, "MineTipDialog")
        }
        vStatus.clickNoRepeat {
            //去开通渠道
            IntentUtil.routerKey(requireContext(), "C_vip_buy")
        }
        vInvite.clickNoRepeat {
            SkStaticsUtil.trackEvent("tap_invite")
            IntentUtil.go2Invite(requireContext())
        }
        tvRedeem.clickNoRepeat {
            SkStaticsUtil.trackEvent("tap_redeem")
            IntentUtil.go2RedeemCode(requireContext())
        }
        tvComments.clickNoRepeat {
            SkStaticsUtil.trackEvent("tap_user_comment")
            IntentUtil.go2CommentHome(requireContext(), AppInfoUtil.getClientCustomId())
        }
        tvCollection.clickNoRepeat {
            SkStaticsUtil.trackEvent("tap_user_collect")
            IntentUtil.go2MyCollect(requireContext())

        }
        tvDownload.clickNoRepeat {
            SkStaticsUtil.trackEvent("tap_user_download")
            IntentUtil.go2MyEeDownload(requireContext())
        }
        tvRank.clickNoRepeat {
            SkStaticsUtil.trackEvent("tap_user_ranking")
            IntentUtil.go2Rank(requireContext())
        }
        tvMedal.clickNoRepeat {
            SkStaticsUtil.trackEvent("tap_user_medal")
            IntentUtil.go2CommunityMyMedal(requireContext())
        }
        tvCertificate.clickNoRepeat {
            IntentUtil.go2CertificateList(requireContext())
        }
        tvStudyRecord.clickNoRepeat {
            SkStaticsUtil.trackEvent("tap_user_learn_record")
            IntentUtil.go2LearnRecords(requireContext())
        }
        tvGold.clickNoRepeat {
            SkStaticsUtil.trackEvent("tap_user_goldcoin")
            IntentUtil.go2MyGold(requireContext())
        }
        tvHelp.clickNoRepeat {
            SkStaticsUtil.trackEvent("tap_help")
            IntentUtil.go2Help(requireContext())
        }
        // A positive scroll delta (content moving up) hides the play bar, and a zero or negative
        // one shows it. postValue hands the value to the main thread, so rapid scroll events may
        // collapse into the last one.
        sv.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if (scrollY - oldScrollY > 0) {
                mainVm.playBarStatus.postValue(false)
            } else {
                mainVm.playBarStatus.postValue(true)
            }
        }
    }

    // Compares expiry and current time in seconds and sets the banner from four cases. Expiry in
    // the future by up to 15 days gives "soon". Expiry in the past by up to 60 days gives "end".
    // Past by more than 60 days gives "none". Future by more than 15 days gives "exists". When
    // expiry equals the current time, no case sets anything, so the views keep their earlier text.
    private fun setVipData() {
        val currentTime = AppInfoUtil.getCurrentTimeSecond()
        val expiredTime = AppInfoUtil.getExpiredTimeSecond()
        // 86400 seconds; 60 * day is 5,184,000, which still fits in Int.
        val day = 24 * 60 * 60
        when {
            (expiredTime > currentTime) && (expiredTime - currentTime <= 15 * day) -> {
                //会员即将到期x天到期 0.1都显示1
                val remainTimeDay = (expiredTime - currentTime) / (day.toLong())
                // Integer division truncates, so 3.5 days left (302400 s) shows 3. Under one day
                // truncates to 0 and is shown as 1.
                val showDay = if (remainTimeDay != 0L) remainTimeDay else 1L
                tvVipDes.text = "会员剩余${showDay}天到期"
                tvRenew.text = "立即续费"
                staticsStaus = "soon"
            }
            (expiredTime < currentTime) && ((currentTime - expiredTime) <= 60 * day) -> {
                //会员已到期x天 0.1都显示1
                val overTimeDay = (currentTime - expiredTime) / (day.toLong())
                // The same truncation applies: 90000 s past expiry is 1 day, and 3600 s past is 0,
                // which is shown as 1.
                val showDay = if (overTimeDay != 0L) overTimeDay else 1L
                tvVipDes.text = "会员已过期${showDay}天"
                tvRenew.text = "立即续费"
                staticsStaus = "end"
            }
            (expiredTime < currentTime) && ((currentTime - expiredTime) > 60 * day) -> {
                //会员超过x天未续费 开通会员
                tvVipDes.text = "140+课程免费学，330+书籍免费听"
                tvRenew.text = "开通会员"
                staticsStaus = "none"
            }
            else -> {
                //会员尚未到期 续费会员
                if (expiredTime - currentTime > 15 * day) {
                    tvVipDes.text = "140+课程免费学，330+书籍免费听"
                    tvRenew.text = "续费会员"
                    staticsStaus = "exists"
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The reload refreshes the account and learning record through the observers. The direct
        // setVipData call updates the banner at once from stored times, before the data arrives.
        vm?.getData()
        setVipData()
    }

    private fun setBannerHeight() {
        // Passes the screen width minus 40dp of margin to the banner height calculation.
        val height = ScreenUtils.getMineBannerHeight(ScreenUtils.getScreenWidth() - DensityUtil.dip2px(40f))
        val layoutParams = vBanner.layoutParams
        // The computed height is truncated to whole pixels.
        layoutParams.height = height.toInt()
        vBanner.layoutParams = layoutParams
        vBanner.staticEvent = "tap_user_banner"
        vBanner.setType("04")
    }

    override fun getLayoutId() = R.layout.fragment_personal_mine
}
