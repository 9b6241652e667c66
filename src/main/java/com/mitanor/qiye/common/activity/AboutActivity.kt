/*
 * Shows the app version with a logo picked by edition, and handles taps on the phone row and the
 * two agreement links. Tapping the phone row first checks the SIM state. It then shows a
 * confirmation dialog, asks for CALL_PHONE through RxPermissions, and finally calls callPhone,
 * which opens the dialer with the number shown in tvTel.
 */
package com.mitanor.qiye.common.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.view.Gravity
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.setNoRepeatClick
import com.flyco.dialog.widget.NormalDialog
import com.tbruyelle.rxpermissions3.RxPermissions
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : ThemeBaseActivity() {

    override fun observe() {}

    override fun initView() {
        tvVersionName.text = "一书一课 ${AppInfoUtil.getAppVersionName()}"
        // The enterprise or personal logo is chosen by isQiYeVersion and placed in the top
        // drawable slot, so it sits above the version text.
        val id = if (AppInfoUtil.isQiYeVersion()) R.mipmap.logo_enterprise else R.mipmap.logo_personal
        tvVersionName.setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0)
    }

    override fun initListener() {
        toolbar.setOnBackClick { finish() }

        setNoRepeatClick(llTel, tvService, tvPolicy) {
            when (it.id) {
                R.id.llTel -> {
                    // Only an absent or unknown SIM state blocks the dialog; every other state
                    // counts as a usable card.
                    if (!hasPhoneCard(this)) {
                        UIUtils.showToast("未安装SIM卡或SIM卡不可用")
                    } else {
                        val dialog = NormalDialog(this)
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.isTitleShow(false)
                            .bgColor(UIUtils.getColor(R.color.white))
                            .cornerRadius(5F)
                            .content("是否确定拨打电话?")
                            .contentGravity(Gravity.CENTER)
                            .contentTextColor(UIUtils.getColor(R.color.textColor))
                            .dividerColor(UIUtils.getColor(R.color.brivario_ui_line))
                            .btnTextSize(15.5f, 15.5f)
                            .btnTextColor(
                                UIUtils.getColor(R.color.brivario_ui_textHint),
                                UIUtils.getColor(R.color.brivario_ui_left_style_color)
                            )
                            .btnPressColor(UIUtils.getColor(R.color.white)).widthScale(0.85f)
                        dialog.show()
                        // The first lambda is the cancel button and the second is the confirm
                        // button; confirm requests the permission and dismisses the dialog
                        // straight away, while the grant result arrives later in subscribe.
                        dialog.setOnBtnClickL({ dialog.dismiss() },
                            {
                                // When granted, callPhone runs; when denied, a permission toast
                                // names the missing phone permission.
                                RxPermissions(this).request(
                                    Manifest.permission.CALL_PHONE
                                )
                                    .subscribe { if (it) callPhone() else UIUtils.showToastPermission("拨打电话权限") }

                                dialog.dismiss()
                            })
                    }

                }
                R.id.tvService -> {
                    IntentUtil.go2ServiceAgreement(this)
                }
                R.id.tvPolicy -> {
                    IntentUtil.go2PrivatePolicy(this)
                }
            }
        }
    }

    fun callPhone() {
        val intent = Intent(Intent.ACTION_DIAL)
        // The trim drops spaces and control characters (anything <= ' ') from both ends of the
        // displayed number before it becomes the tel: URI.
        intent.data = Uri.parse("tel:" + tvTel.text.toString().trim { it <= ' ' })
        // The dialer starts only on API 23 or later, and only when CALL_PHONE is granted at the
        // moment of the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent)
            }
        }
    }

    private fun hasPhoneCard(context: Context): Boolean {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simState = tm.simState
        // Returns true for any SIM state other than SIM_STATE_ABSENT or SIM_STATE_UNKNOWN.
        return !(simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN)
    }

    override fun loadData() {}

    override fun getLayoutId(): Int = R.layout.activity_about
}
