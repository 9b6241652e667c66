/*
 * Full-screen dialog that shows the dialog_pay_delay layout with one confirm button: tapping
 * tvDetermine runs the listener passed to setDetermineListener, if any, and then dismisses the
 * dialog.
 */
package com.mitanor.qiye.common.pay.recharge.dialog

import android.os.Bundle
import android.widget.TextView
import com.mitanor.base.mvvm.FullScreenDialogFragment
import com.mitanor.qiye.R
import com.mitanor.shukeui.utils.clickNoRepeat

class PayDelayDialog : FullScreenDialogFragment() {

    private var _determine: (() -> Unit)? = null
    fun setDetermineListener(determine: (() -> Unit)?) {
        _determine = determine
    }

    override fun initListener() {
        // The listener is read when the button is tapped, so it can be set before or after the
        // view is created.
        requireView().findViewById<TextView>(R.id.tvDetermine).clickNoRepeat {
            _determine?.invoke()
            dismiss()
        }
    }

    override fun getLayoutId() = R.layout.dialog_pay_delay

    override fun initView() {}

    override fun loadData() {}

    override fun stopLoadData() {}

    override fun initData(savedInstanceState: Bundle?) {}
}
