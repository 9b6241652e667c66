/*
 * Asks the user to confirm a payment-related action, showing a title injected through @CyParam.
 * The dialog is non-cancelable. Confirm runs the action registered with setDetermineClickListener
 * and then dismisses; cancel only dismisses. The action must be registered before confirm is
 * tapped, because determine is lateinit.
 */
package com.mitanor.qiye.enterprise.specialarea.channel.pay

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.mitanor.base.mvvm.BaseDialogFragmentKT
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.shukeui.utils.setNoRepeatClick

/**
 * 支付检查弹框
 */
class PayCheckDialog : BaseDialogFragmentKT() {

    @CyParam
    private var title: String = ""

    private lateinit var determine: () -> Unit

    override fun initView() {
        // Set here rather than in init, so it takes effect once the view is built.
        isCancelable = false
        requireView().findViewById<TextView>(R.id.tvTitle).text = title
        val tvDetermine = requireView().findViewById<TextView>(R.id.tvDetermine)
        val tvCancel = requireView().findViewById<TextView>(R.id.tvCancel)
        setNoRepeatClick(tvDetermine, tvCancel) {
            when (it?.id) {
                R.id.tvDetermine -> {
                    determine()
                    dismiss()
                }
                R.id.tvCancel -> {
                    dismiss()
                }
            }
        }
    }

    /**
     * Replaces any earlier action. Only the most recent one runs on confirm.
     */
    fun setDetermineClickListener(determine: () -> Unit) {
        this.determine = determine
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_pay_check
    }

    override fun initListener() {
    }

    override fun loadData() {
    }

    override fun getSizeHScale(): Float {
        return 1f
    }

    override fun getSizeVScale(): Float {
        return 1f
    }

    override fun stopLoadData() {
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

}
