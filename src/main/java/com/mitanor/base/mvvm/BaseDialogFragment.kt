/*
 * Base dialog fragment that applies a no-background dialog style and injects parameters through
 * CyParamUtil on attach. It inflates the layout given by the subclass and passes it to initView.
 * show() adds the fragment through a transaction that tolerates state loss. onStart makes touches
 * outside the dialog cancel it and sizes the window as fractions of the screen.
 */
package com.mitanor.base.mvvm

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.mitanor.base.R
import com.mitanor.cyannotation.util.CyParamUtil

/**
 * Dialog
 */
abstract class BaseDialogFragment : DialogFragment() {

    @StyleRes
    open fun getStyleRes(): Int {
        return R.style.BaseDialogThemeNoBackground
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is created later in the fragment's
        // lifecycle.
        setStyle(STYLE_NORMAL, getStyleRes()) //指定样式
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        CyParamUtil.initParam(this)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // 通过反射设置DialogFragment内部的显示状态，再直接添加到manager中
        val dismissedField = DialogFragment::class.java.getDeclaredField("mDismissed")
        if (dismissedField != null) {
            dismissedField.isAccessible = true
            dismissedField.set(this, false)
            dismissedField.isAccessible = false
        }
        val shownByMeField = DialogFragment::class.java.getDeclaredField("mShownByMe")
        if (shownByMeField != null) {
            shownByMeField.isAccessible = true
            shownByMeField.set(this, true)
            shownByMeField.isAccessible = false
        }
        // commitAllowingStateLoss lets show be called after the host has saved its state without
        // throwing.
        val ft: FragmentTransaction = manager.beginTransaction()
        //将fragment添加到manager中并加上标签
        ft.add(this, tag)
        //允许状态丢失地提交
        ft.commitAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val root = inflater.inflate(layoutId, container)
        // Width fills the parent and height wraps the content.
        root.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    @get:LayoutRes
    protected abstract val layoutId: Int

    protected abstract fun initView(view: View)

    override fun onStart() {
        super.onStart()
        // dialog!! requires the fragment to be shown as a dialog; touches outside it then cancel
        // it.
        dialog!!.setCanceledOnTouchOutside(true)

        // When both scales are 0, the window keeps the size set by its style.
        if (sizeHScale == 0f && sizeVScale == 0f) {
            return
        }
        val displayMetrics = requireContext().resources.displayMetrics
        // On a 1080x2340 screen the defaults 0.8 and 0.95 give a window 864 wide and 2223 high. A
        // scale that yields 0 pixels becomes WRAP_CONTENT instead.
        var heightPixel = (displayMetrics.heightPixels * sizeVScale).toInt()
        var widthPixel = (displayMetrics.widthPixels * sizeHScale).toInt()
        if (heightPixel == 0) heightPixel = ViewGroup.LayoutParams.WRAP_CONTENT
        if (widthPixel == 0) widthPixel = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.setLayout(widthPixel, heightPixel)
    }

    /**
     * 横向宽的百分比，不填时写WRAP_CONTENT
     */
    protected open val sizeHScale: Float
        get() = 0.8f

    /**
     * 纵向高的百分比，不填时写WRAP_CONTENT
     */
    protected open val sizeVScale: Float
        get() = 0.95f
}
