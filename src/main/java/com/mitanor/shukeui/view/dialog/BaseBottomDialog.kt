/*
 * Base DialogFragment that sits at the bottom of the screen at full width with a transparent
 * background. Subclasses give getLayoutId and init, and init runs from onViewCreated once the view
 * exists. onCreate calls CyParamUtil.initParam before any view is built. show() sets
 * DialogFragment's private flags through reflection and then commits with commitAllowingStateLoss,
 * which does not throw if the manager's state is already saved.
 */
package com.mitanor.shukeui.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.mitanor.cyannotation.util.CyParamUtil

abstract class BaseBottomDialog : DialogFragment() {
    private var isViewLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //初始化参数
        CyParamUtil.initParam(this)
    }

    /***
     * dialogFragment show调用
     * @param manager
     * @param tag
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // 设置DialogFrament中私有变量mDismiss为false，设置mShownByMe为true
        val mDismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
        // Marks the fragment as not dismissed and shown by itself, as DialogFragment's own show
        // does, and then restores field access.
        mDismissed?.run {
            isAccessible = true
            set(this@BaseBottomDialog, false)
            isAccessible = false
        }
        val mShownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
        mShownByMe?.run {
            isAccessible = true
            set(this@BaseBottomDialog, true)
            isAccessible = false
        }
        // Adds the fragment under the given tag in its own transaction.
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window exists by onStart, so its gravity and width are changed here.
        val window = dialog?.window
        window?.apply {
            val p = attributes
            p.gravity = Gravity.BOTTOM
            p.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Reassigning attributes applies the changed layout params to the window.
            attributes = p
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A null or 0 layout id falls back to the default DialogFragment view.
        getLayoutId()?.run {
            if (this == 0) {
                return super.onCreateView(inflater, container, savedInstanceState)
            }
            val dialog = getDialog()
            // When a dialog exists, the title bar is removed before inflating; both branches
            // inflate with attachToRoot false.
            val view = if (dialog != null) {
                //说明布局是Dialog，UI需要隐藏Title栏
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                inflater.inflate(this, container, false)
            } else {
                inflater.inflate(this, container, false)
            }
            isViewLoaded = true
            return view
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }



    /**
     *
     * 获取布局id
     *
     * @return
     */
    abstract fun getLayoutId(): Int?

    abstract fun init()
}
