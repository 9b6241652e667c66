/*
 * Shows the enterprise's service-provider details and lets the user open the dialer with its
 * contact number. loadData shows a loading dialog and asks ServerInfoVm for the agent info.
 * observe fills the provider name, contact name and phone fields when that info arrives and
 * dismisses the dialog. An error also dismisses the dialog. Tapping the phone row requests
 * CALL_PHONE through RxPermissions and, once granted, dials the loaded mobile number.
 */
package com.mitanor.qiye.enterprise.manager

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.BrivaRioDialogUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import kotlinx.android.synthetic.main.activity_server_info.*

/**
 * 服务商信息页面
 */
class ServerInfoActivity : ThemeBaseActivity() {
    lateinit var vm: ServerInfoVm
    override fun getLayoutId(): Int = R.layout.activity_server_info
    override fun initViewModel() {
        super.initViewModel()
        vm = getActivityViewModel(ServerInfoVm::class.java)
    }

    override fun observe() {
        vm.agentInfo.observe(this) {
            BrivaRioDialogUtils.dismiss()
            tvServerName.text = it.agentTitle
            tvName.text = it.contactName
            tvTel.text = it.contactMobile
        }
        // Without this, a failed request would leave the loading dialog on screen.
        vm.errorLiveData.observe(this) {
            BrivaRioDialogUtils.dismiss()
        }
    }

    override fun initView() {
    }

    override fun initListener() {
        actionbar.setOnBackClick {
            finish()
        }
        llTel.clickNoRepeat {
            RxPermissions(this).request(Manifest.permission.CALL_PHONE).subscribe {
                if (it) {
                    // If the agent info has not arrived yet, the value is null and the tap does
                    // nothing.
                    vm.agentInfo.value?.let {
                        callPhone(it.contactMobile)
                    }
                } else {
                    // Reached when the user denies CALL_PHONE, so the call is never attempted.
                    UIUtils.showToastPermission("拨打电话权限")
                }
            }
        }
    }

    /**
     * 拨打电话
     */
    private fun callPhone(phone: String) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phone")
        intent.data = data
        // Below API 23 neither branch starts the intent, so the dialer opens only on 23 and above
        // with CALL_PHONE granted.
        if (Build.VERSION.SDK_INT >= 23) {
            //判读权限
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent)
            }
        }
    }

    override fun loadData() {
        BrivaRioDialogUtils.showLoading(this)
        vm.loadAgentInfo()
    }
}
