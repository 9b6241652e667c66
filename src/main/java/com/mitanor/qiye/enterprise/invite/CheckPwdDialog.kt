/*
 * Dialog for entering a pass phrase (口令) that shows the current one if given, checks the typed
 * value and hands it to a callback. get() puts the current value into the arguments under
 * "checkPassword", the same name as the @CyParam field that initView reads. Confirming does not
 * dismiss the dialog, so the caller decides what happens after newCheckPwd runs. onStart sizes the
 * window, and initView asks for focus and the keyboard after a short delay.
 */
package com.mitanor.qiye.enterprise.invite

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.mitanor.base.mvvm.BaseDialogFragment
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.KeyBoardUtil
import com.mitanor.base.utils.ScreenUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.widget.CustomerEditText
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.shukeui.utils.clickNoRepeat

class CheckPwdDialog : BaseDialogFragment() {
    /**
     * The field is a val with an empty default. While it stays empty, the dialog shows the "设置口令"
     * title instead of "管理口令".
     */
    @CyParam
    private val checkPassword: String=""

    /**
     * Called only with trimmed input of at least four characters. If it is null, a valid confirm
     * just closes the keyboard.
     */
    var newCheckPwd: ((String) -> Unit)? = null

    override fun initView(view: View) {
        if (!TextUtils.isEmpty(checkPassword)) {
            requireView().findViewById<TextView>(R.id.tvTitle).text="管理口令"
        } else {
            requireView().findViewById<TextView>(R.id.tvTitle).text="设置口令"
        }
        requireView().findViewById<CustomerEditText>(R.id.etPWD).apply {
            setText(checkPassword)
            // Puts the cursor after the prefilled text; for a 6-character value the selection
            // index is 6.
            setSelection(checkPassword.length)
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).clickNoRepeat {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tvSure).clickNoRepeat {
            val newCheckPwdNewStr =
                requireView().findViewById<CustomerEditText>(R.id.etPWD).text.toString().trim()
            // Input is trimmed first, so "  abc " becomes "abc" (length 3) and is rejected. The
            // tip view is then marked selected, a toast is shown and the callback is skipped.
            if (TextUtils.isEmpty(newCheckPwdNewStr) || newCheckPwdNewStr.length < 4) {
                requireView().findViewById<TextView>(R.id.tvTip).isSelected=true
                UIUtils.showToast("请输入正确的口令")
                return@clickNoRepeat
            }
            // The keyboard is closed through the clicked view before the callback runs.
            KeyBoardUtil.closeKeyboard(it)
            newCheckPwd?.invoke(newCheckPwdNewStr)
        }

        // Focus and the soft keyboard are requested 300 ms later, after the dialog window is
        // shown; nothing is done if the dialog view is already gone by then.
        Handler(Looper.getMainLooper()).postDelayed({
            // The view is null if the dialog was destroyed during the delay, so the posted task
            // stops there.
            val rootView = this@CheckPwdDialog.view ?: return@postDelayed
            rootView.findViewById<CustomerEditText>(R.id.etPWD)?.run {
                requestFocus()
                val systemService =
                    rootView.findViewById<CustomerEditText>(R.id.etPWD).context.getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                systemService.showSoftInput(rootView.findViewById<CustomerEditText>(R.id.etPWD), 0)
            }
        }, 300)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The keyboard is closed through the edit field before super.onDismiss, using requireView
        // while the view is present.
        KeyBoardUtil.closeKeyboard(requireView().findViewById<CustomerEditText>(R.id.etPWD))
        super.onDismiss(dialog)
    }

    override val layoutId: Int get() = R.layout.dialog_check_pwd

    override val sizeHScale get() = 0F

    override fun onStart() {
        super.onStart()
        // The height is a fixed 263dp. The width is the screen width minus 60dp; at density 3 on a
        // 1080px screen that is 1080 - 180 = 900px.
        var height = DensityUtil.dip2px(263F)
        var width = ScreenUtils.getScreenWidth() - DensityUtil.dip2px(60F)
        // If either converted size comes out as 0, it falls back to WRAP_CONTENT.
        if (height == 0) height = ViewGroup.LayoutParams.WRAP_CONTENT
        if (width == 0) width = ViewGroup.LayoutParams.WRAP_CONTENT
        // After super.onStart the dialog and its window are expected to exist, so both are
        // force-unwrapped.
        dialog!!.window!!.setLayout(width, height)
    }
    companion object {
        fun get(
            checkPassword: String
        ): CheckPwdDialog {
            return CheckPwdDialog().apply {
                arguments = Bundle().apply {
                    putString("checkPassword", checkPassword)
                }
            }
        }
    }
}
