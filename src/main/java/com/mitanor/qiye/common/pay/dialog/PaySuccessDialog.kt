/*
 * Shows a full-screen confirmation after a content purchase or a coin top-up, and type picks the
 * title and hint text. A caller supplies type through the @CyParam field and may register a
 * callback with setConfirm. Tapping confirm runs that callback, if one is set, and then dismisses
 * the dialog.
 */
package com.mitanor.qiye.common.pay.dialog

import android.os.Bundle
import android.widget.TextView
import com.mitanor.base.mvvm.FullScreenDialogFragment
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.clickNoRepeat

/**
 * 付费/充值成功弹框展示
 */
class PaySuccessDialog : FullScreenDialogFragment() {
    companion object {
        //内容购买成功
        const val BUY_CONTENT = 100
        //充值成功
        const val BUY_GOLD = 200
    }

    /**
     * Held only in memory, not in the arguments; when it is null the confirm button just
     * dismisses.
     */
    private var _confirm: (() -> Unit)? = null

    @CyParam
    private var type = 0

    fun setConfirm(confirm:() -> Unit){
        this._confirm=confirm
    }

    override fun getLayoutId() = R.layout.dialog_pay_gold_success

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView() {
        // A type other than BUY_CONTENT or BUY_GOLD, including the default 0, leaves both texts as
        // the layout defines them.
        when (type) {
            BUY_CONTENT -> {
                requireView().findViewById<TextView>(R.id.tvPaySuccess).text = "购买成功"
                // isQiYeVersion() picks which screen the hint tells the user to look in.
                val actionName = if(AppInfoUtil.isQiYeVersion()){
                    "我的书包"
                }else{
                    "我学-最新解锁"
                }
                requireView().findViewById<TextView>(R.id.tvPaySuccessText).text = "可在【$actionName】中查看"
            }
            BUY_GOLD -> {
                requireView().findViewById<TextView>(R.id.tvPaySuccess).text = "充值成功"
                requireView().findViewById<TextView>(R.id.tvPaySuccessText).text = "可在【个人-我的金币】中查看"
            }
        }

    }

    override fun initListener() {
        // The callback runs before dismiss, so it still executes while the dialog is attached.
        requireView().findViewById<TextView>(R.id.tvConfirm).clickNoRepeat {
            _confirm?.invoke()
            dismiss()
        }
    }

    override fun loadData() {
    }

    override fun stopLoadData() {
    }


}
