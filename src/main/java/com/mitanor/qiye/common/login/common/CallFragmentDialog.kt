/*
 * Full-screen confirmation dialog built from dialog_call. Cancel only dismisses it, while confirm
 * runs a callback supplied by the host and then dismisses.
 */
package com.mitanor.qiye.common.login.common

import android.os.Bundle
import android.widget.TextView
import com.mitanor.base.mvvm.FullScreenDialogFragment
import com.mitanor.qiye.R
import com.mitanor.shukeui.utils.clickNoRepeat

class CallFragmentDialog: FullScreenDialogFragment() {

    /**
     * Held until confirm is tapped; if setConfirm was never called, confirm just closes the dialog
     * without any other action.
     */
    private var _confirm: (() -> Unit)? = null

    fun setConfirm(confirm: () -> Unit) {
        this._confirm = confirm
    }

    override fun initListener() {
        view!!.findViewById<TextView>(R.id.tvCancel).clickNoRepeat {
            dismissAllowingStateLoss()
        }

        view!!.findViewById<TextView>(R.id.tvConfirm).clickNoRepeat {
            _confirm?.invoke()
            dismissAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_call
    }

    override fun initView() {
    }

    override fun loadData() {
    }

    override fun stopLoadData() {
    }

    override fun initData(bundle: Bundle?) {
    }
}
