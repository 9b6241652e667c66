/*
 * Extends WebViewActivity to load a page whose URL comes from a fetched channel token. loadData
 * shows a loading dialog and asks TempWebVm for the token. The token observer sets the title bar
 * when eventTitle is non-empty and loads eventActionUrl. The error observer reports the failure.
 * Both observers dismiss the loading dialog, and vm's safe calls do nothing while it is null.
 */
package com.mitanor.qiye.webview.temp

import android.text.TextUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.widget.CustomActionBar
import com.mitanor.qiye.R
import com.mitanor.qiye.webview.WebViewActivity
import com.mitanor.shukeui.utils.getNormalDialog
import com.mitanor.shukeui.view.BrivaRioDialogUtils
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog

class TempWebViewActivity : WebViewActivity() {

    private var vm: TempWebVm? = null

    override fun initViewModel() {
        super.initViewModel()
        vm = getActivityViewModel(TempWebVm::class.java)
    }

    override fun observe() {
        super.observe()

        vm?.clientToken?.observe(this) {
            if (!TextUtils.isEmpty(it.eventTitle))
                findViewById<CustomActionBar>(R.id.titlebar).setTitle(it.eventTitle)
            web.loadUrl(it.eventActionUrl)
            BrivaRioDialogUtils.dismiss()
        }

        vm?.errorLiveData?.observe(this) {
            // Error code 36003 shows a dialog whose button finishes the activity; any other error
            // only shows a toast.
            if (it.errorCode == 36003) {
                dialog = getNormalDialog(this).style(0).btnText("确定")
                    .content(it.errorMessage)
                dialog?.setOnBtnClickL(OnBtnClickL {
                    finish()
                })
                // The dialog is not shown on an activity that is finishing or destroyed, because
                // its window is going away.
                if (isFinishing || isDestroyed)
                    return@observe
                dialog?.show()
            }else{
                UIUtils.showToast(it.errorMessage)
            }
            BrivaRioDialogUtils.dismiss()
        }
    }

    private var dialog: NormalDialog? = null

    override fun onDestroy() {
        dialog?.dismiss()
        super.onDestroy()
    }

    override fun loadData() {
        BrivaRioDialogUtils.showLoading(this)
        vm?.getChannelToken()
    }
}
