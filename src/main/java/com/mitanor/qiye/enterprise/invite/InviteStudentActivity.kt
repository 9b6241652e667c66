/*
 * Shows the student invite screen. When the view model's inviteInfo delivers a value, the observer
 * fills in the share link and the verify-mode label, then downloads the QR image on the IO
 * dispatcher into qrBitmap. The click handlers copy or share the displayed link, save or share
 * qrBitmap, or open the verify-state screen. A result from that screen is written back into
 * inviteInfo, so the same observer runs again. loadData starts the first load, and the picture
 * actions do nothing until qrBitmap has been set.
 */
package com.mitanor.qiye.enterprise.invite

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.widget.CustomActionBar
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.bean.InviteInfo
import com.mitanor.qiye.ui.popupwinwows.ShareBottomDialog
import com.mitanor.qiye.ui.popupwinwows.bean.BeanShare
import com.mitanor.qiye.utils.BitmapUtils
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.constant.Constants
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.copy
import com.tbruyelle.rxpermissions3.RxPermissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class InviteStudentActivity : ThemeBaseActivity() {
    private lateinit var vm: InviteStudentVm
    /**
     * Stays null until the QR download finishes; the save and share picture handlers check for
     * null and skip.
     */
    private var qrBitmap: Bitmap? = null
    override fun initViewModel() {
        super.initViewModel()
        vm = getActivityViewModel(InviteStudentVm::class.java)
    }


    override fun getLayoutId() = R.layout.activity_invite_student

    override fun initView() {
    }

    override fun observe() {
        vm.inviteInfo.observe(this) {
            findViewById<TextView>(R.id.tvInviteInfo).text = it.shareUrl
            // Only checkType values 1 to 3 have their own label; any other value, such as 0, shows
            // the fallback text.
            findViewById<AppCompatTextView>(R.id.tvVerifyType).text = when (it.checkType) {
                1 -> "人工审核模式"
                2 -> "自由加入模式"
                3 -> "口令加入模式"
                else -> "其他"
            }
            // Load the QR code image off the main thread
            lifecycleScope.launch {
                // A new coroutine starts on every emission, for example after returning from the
                // verify screen. The QR image is fetched again, and whichever download finishes
                // last sets qrBitmap.
                flow<Bitmap> {
                    emit(BitmapUtils.getBitmapFormUrl(it.qrCodeUrl))
                }
                    .flowOn(Dispatchers.IO)
                    .collect {
                        qrBitmap = it
                        findViewById<ImageView>(R.id.tvInvitePic).setImageBitmap(qrBitmap)
                    }
            }
        }
        vm.errorLiveData.observe(this) {
        }
    }

    override fun initListener() {
        findViewById<CustomActionBar>(R.id.actionbar).setOnBackClick {
            finish()
        }
        findViewById<LinearLayout>(R.id.llVerify).clickNoRepeat {
            // Does nothing if inviteInfo has not loaded yet. The launched screen's result is
            // handled by the launcher declared at the bottom of the class.
            vm.inviteInfo.value?.let {
                launch.launch(IntentUtil.go2VerifyState(this, it.checkType, it.checkPassword))
            }
        }
        //复制链接
        findViewById<TextView>(R.id.tvCopyLink).clickNoRepeat {
            // Reads the link from the TextView rather than the view model, so before loading the
            // text is empty and nothing is copied or toasted.
            findViewById<TextView>(R.id.tvInviteInfo).text.trim().toString().also {
                if (!TextUtils.isEmpty(it)) {
                    copy(this, it)
                    UIUtils.showToast("已复制")
                }
            }
        }
        findViewById<TextView>(R.id.tvShareDes).clickNoRepeat {
            findViewById<TextView>(R.id.tvInviteInfo).text.trim().toString().also {
                if (!TextUtils.isEmpty(it)) {
                    val share = BeanShare()
                    share.des = it
                    share.toShareEnable.add(1)
                    share.toShareWxType[0] = 4
                    ShareBottomDialog(share, Constants.SHARE_TYPE_INVITE).also {
                        it.show(supportFragmentManager, "tvShareDes")
                    }
                }
            }
        }
        findViewById<TextView>(R.id.tvSavePic).clickNoRepeat {
            // Permission is requested only once a bitmap exists. RxPermissions emits true here
            // only when both storage permissions are granted.
            qrBitmap?.let { bitmap ->
                RxPermissions(this@InviteStudentActivity).request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                    .subscribe { granted ->
                        if (granted) {
                            lifecycleScope.launch {
                                // The gallery write runs on the IO dispatcher, and its Boolean
                                // result picks the toast on the collecting side.
                                flow<Boolean> { emit(ImageUtils.saveImage2Gallery1(bitmap, "", false)) }
                                    .flowOn(Dispatchers.IO)
                                    .collect {
                                        if (it) {
                                            UIUtils.showToast("已保存到相册")
                                        } else {
                                            UIUtils.showToast("保存失败")
                                        }
                                    }
                            }
                        } else {
                            UIUtils.showToastPermission("存储空间权限")
                        }
                    }
            }
        }
        findViewById<TextView>(R.id.tvSharePic).clickNoRepeat {
            qrBitmap?.let {
                val share = BeanShare(false)
                share.bitmapList.add(it)
                share.toShareEnable.add(1)
                share.toShareWxType[0] = 1
                ShareBottomDialog(share).also { dialog ->
                    dialog.show(supportFragmentManager, "tvShareDes")
                }
            }
        }
    }

    override fun loadData() {
        // The only call that starts loading invite info; everything shown on screen waits for the
        // inviteInfo emission that follows.
        vm.loadInviteInfo()
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * the Activity Result API requires. Only an OK result whose "value" extra is an InviteInfo
     * replaces inviteInfo; any other result is ignored. Setting the value re-triggers the observer
     * in observe, which refreshes the labels and the QR image.
     */
    private val launch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.getSerializableExtra("value")?.let {
                    if (it is InviteInfo) {
                        vm.inviteInfo.value = it
                    }
                }
            }
        }
}
