/*
 * Shows the enterprise-mode profile page: the VIP flag, name and avatar read from preferences,
 * department and team titles, and red dots for unread feedback and messages. The dot data and the
 * play bar state come from the activity-scoped main view model. The fragment's own view model
 * loads the banner on the first lazy load and checks on each resume whether the management row
 * shows. It also uploads an avatar picked through an action sheet and the picture selector. A
 * loading dialog opened before an upload or an identity switch is closed by the matching success
 * or error observer.
 */
package com.mitanor.qiye.enterprise.main.mine

import android.view.View
import android.view.ViewGroup.MarginLayoutParams

import androidx.core.widget.NestedScrollView

import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.mvvm.LazyVmFragment
import com.mitanor.base.utils.isListEmpty
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.PrefUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.player.PlayerDispatch
import com.mitanor.qiye.aliplayer.player.PlayerTypeEnum
import com.mitanor.qiye.common.SwitchVM
import com.mitanor.qiye.common.bean.MainMessageBean
import com.mitanor.qiye.enterprise.main.EnterpriseMainVM
import com.mitanor.qiye.service.CommitCallback
import com.mitanor.qiye.service.CommitRecordService
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.qiye.utils.PushUtil
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukebase.util.picselector.pictureSelector
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.BrivaRioDialogUtils
import com.flyco.dialog.widget.ActionSheetDialog
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import kotlinx.android.synthetic.main.fragment_enterprise_mine.*
import kotlinx.android.synthetic.main.fragment_enterprise_mine.view.*

class EnterpriseMineFragment : LazyVmFragment() {

    // Fragment-scoped view model that owns the avatar upload, banner and management-row requests.
    private lateinit var mineVM: EnterpriseMineVM

    // Taken from the activity scope, so it is the instance the host activity holds.
    private lateinit var mainVm: EnterpriseMainVM

    lateinit var switchVM: SwitchVM

    // The three lateinit fields are read by observe, the click listeners and onResume, so they
    // must be set before any of those runs.
    override fun initViewModel() {
        mainVm = getActivityViewModel(EnterpriseMainVM::class.java)
        mineVM = getFragmentViewModel(EnterpriseMineVM::class.java)
        switchVM = getActivityViewModel(SwitchVM::class.java)
    }

    override fun observe() {

        // Ignores the emitted value; setUserInfo rereads everything from preferences after the
        // upload dialog is closed.
        mineVM.headLiveData.observe(this) {
            BrivaRioDialogUtils.dismiss()
            setUserInfo()
        }
        // A failed request arrives here instead, and closes the dialog too.
        mineVM.errorLiveData.observe(this) {
            BrivaRioDialogUtils.dismiss()
        }
        // GONE rather than INVISIBLE, so the management row takes no space when the client is not
        // a system one.
        mineVM.clientSystem.observe(this) {
            if (it.isSystem) {
                view!!.llManage.visibility = View.VISIBLE
            } else {
                view!!.llManage.visibility = View.GONE
            }
        }
        mainVm.msgLiveData.observe(this) {
            setMessage(it)
        }
        // Closes the loading dialog opened in the tvChange handler once the switch result arrives.
        switchVM.switchLiveData.observe(this) {
            BrivaRioDialogUtils.dismiss()
        }
        // A refused switch arrives here instead, and closes it too.
        switchVM.errorLiveData.observe(this) {
            BrivaRioDialogUtils.dismiss()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_enterprise_mine
    }

    override fun initView() {
        super.initView()
        setRootTopMargin()
        vBanner!!.setType("04")
    }

    // Missing preferences fall back to false and empty strings. The avatar is drawn with corner
    // radius 10 and head_normal as its fallback image.
    private fun setUserInfo() {
        ivVip.isSelected = PrefUtils.getBoolean("customerClientVipFlag", false)
        val userName = PrefUtils.getString("customerName", "")
        val userHead = PrefUtils.getString("customerAvatar", "")
        tvUserName!!.text = userName
        ImageUtils.loadImageRadius(ivHead!!, userHead, ImageOptions(0, R.mipmap.head_normal).apply {
            setRadius(10)
        })
    }

    // Runs on every resume, so the profile text and the management row reflect changes made while
    // the fragment was hidden.
    override fun onResume() {
        super.onResume()
        mineVM.getClientManageAble()
        setUserInfo()
        tvDepartment!!.text = AppInfoUtil.getDepartmentTitle()
        tvGroup!!.text = AppInfoUtil.getTeamTitle()
    }

    override fun initListener() {

        ivHead!!.clickNoRepeat {
            actionSheetDialog()
        }
        //切换身份
        tvChange!!.clickNoRepeat {
            // Push is removed and playback paused before the loading dialog appears.
            // switch2Personal runs only from commitFinish, after the record commit has completed.
            PushUtil.deletePush()
            PlayerDispatch.pause(true, true, PlayerTypeEnum.PLAYER_NORMAL)
            BrivaRioDialogUtils.showLoading(requireContext(), "正在切换至个人模式")
            CommitRecordService.get()
                .commitData("mitanor.batch.commit", "EnterpriseMineFragment.kt", object :
                    CommitCallback {
                    override fun commitFinish() {
                        switchVM.switch2Personal()
                    }
                })

        }
        //邀请学生
        tvInviteStudent!!.clickNoRepeat {
            IntentUtil.go2InviteStudent(requireContext())
        }
        //服务信息
        tvServerInfo!!.clickNoRepeat {
            IntentUtil.go2ServerInfo(requireContext())
        }
        //说说我的感受
        tvFeelCircle!!.clickNoRepeat {
            IntentUtil.go2CommentHome(requireContext(), AppInfoUtil.getClientCustomId())
        }
        //我的下载
        tvDownload!!.clickNoRepeat {
            IntentUtil.go2MyEeDownload(requireContext())
        }
        //证书管理
        tvCertificate!!.clickNoRepeat {
            IntentUtil.go2CertificateList(requireContext())
        }
        //我的勋章
        tvMedal!!.clickNoRepeat {
            IntentUtil.go2EnterpriseMedal(requireContext())
        }
        //我的通道
        tvChannel!!.clickNoRepeat {
            IntentUtil.go2ChannelList(requireContext())
        }
        //我的积分
        tvGold!!.clickNoRepeat {
            IntentUtil.go2MyGold(requireContext())
        }
        //邀请记录
        tvInvitation!!.clickNoRepeat {
            IntentUtil.go2Invite(requireContext())
        }

        //消息通知
        tvMessage!!.clickNoRepeat {
            IntentUtil.go2Message(requireContext())
        }
        //帮助与反馈
        tvHelp!!.clickNoRepeat {
            IntentUtil.go2Help(requireContext())
        }

        //设置
        tvSet!!.clickNoRepeat {
            IntentUtil.go2Setting(requireContext())
        }
        addPlayBarListener()
    }

    private fun addPlayBarListener() {
        // Compares the new and old vertical offsets. For example, scrollY 300 after 280 gives 20 >
        // 0 and posts false; a zero or negative delta posts true.
        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if (scrollY - oldScrollY > 0) {
                //上滑
                mainVm.playBarStatus.postValue(false)
            } else {
                //下滑
                mainVm.playBarStatus.postValue(true)
            }
        })
    }

    override fun lazyLoadData() {
        mineVM.getBanner()
    }

    // Moves the title below the status bar. If the bar is 72 px at density 3, the top margin is 72
    // + 5dp (15 px) = 87 px.
    private fun setRootTopMargin() {
        val layoutParams =
            tvTitle.layoutParams as MarginLayoutParams
        layoutParams.topMargin = AppInfoUtil.getStatusHeight() + DensityUtil.dip2px(5f)
        tvTitle.layoutParams = layoutParams
    }

    // Each dot shows only while its flag is true and is removed from the layout otherwise.
    private fun setMessage(messageBean: MainMessageBean) {
        ivHelpDot!!.visibility = if (messageBean.hasFeedback) View.VISIBLE else View.GONE
        ivMessageDot!!.visibility = if (messageBean.hasMessages) View.VISIBLE else View.GONE
    }

    // The dialog opened here is closed later by the head or error observer.
    private fun uploadHead(localMedia: String) {
        BrivaRioDialogUtils.showLoading(requireContext(), "正在上传...")
        mineVM.uploadHead(localMedia)
    }

    // The first item passes 1 and the second passes 2 to pictureSelector, both with cropping on.
    // The sheet is dismissed after any item tap.
    private fun actionSheetDialog() {
        val baseItems = arrayOf("拍照", "从手机相册选择")
        val dialog = ActionSheetDialog(context, baseItems, null)
        dialog.isTitleShow(false).show()
        dialog.itemTextColor(UIUtils.getColor(R.color.black))
        dialog.cancelText(UIUtils.getColor(R.color.black))
        dialog.setOnOperItemClickL { parent, view, position, id ->
            when (position) {
                0 -> {
                    //拍照
                    pictureSelector(1, isCrop = true, listener = onPictureResult)
                }
                1 -> {
                    //相册
                    pictureSelector(2, isCrop = true, listener = onPictureResult)
                }
            }
            dialog.dismiss()
        }

    }

    // Uses only the first picked item and prefers the cropped path, then the compressed path, then
    // the original path. An empty result uploads nothing.
    private val onPictureResult = object : OnResultCallbackListener<LocalMedia> {
        override fun onResult(list: MutableList<LocalMedia>) {
            if (!isListEmpty(list)) {
                val media = list[0]
                val path = if (media.isCut) media.cutPath else if (media.isCompressed) media.compressPath else media.path
                uploadHead(path)
            }
        }

        // Cancelling leaves the avatar unchanged and opens no loading dialog.
        override fun onCancel() {

        }

    }

}
