/*
 * Base dialog fragment that applies a theme in onCreate, inflates an optional layout at full width
 * and wrapped height, and runs a one-time init sequence in onViewCreated. show sets
 * DialogFragment's private shown flags by reflection, then commits with state loss allowed, so
 * showing after the host has saved its state does not throw. Each onStart turns on outside-touch
 * cancel and resizes the window from the full-screen or scale hooks. Analytics page start and end
 * are paired in onResume and onPause under the class's simple name. onDestroy calls dispose, which
 * calls stopLoadData.
 */
package com.mitanor.base.mvvm

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.mitanor.base.R
import com.mitanor.base.utils.DensityUtil
import com.mitanor.cyannotation.util.CyParamUtil
import com.umeng.analytics.MobclickAgent
import java.lang.reflect.Field

abstract class BaseDialogFragmentKT : DialogFragment(), ImpBaseView {

    val TAG = javaClass.simpleName

    /**
     * 防止重复执行initView等方法
     */
    private var isViewLoaded: Boolean = false
    private var isDataLoaded: Boolean = false

    protected lateinit var mActivity: AppCompatActivity
    private var fragmentTag: String? = null

    // -------------------------------   DialogFragment相关   ---------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, getStyleRes())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragmentTag = this::class.simpleName
        // Throws ClassCastException if the host is not an AppCompatActivity.
        mActivity = context as AppCompatActivity

        //初始化组件参数
        CyParamUtil.initParam(this)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        //通过反射设置DialogFragment内部的显示状态标志，再以允许状态丢失的方式提交
        DialogFragment::class.java.also {
            // These are the same two flags that DialogFragment.show sets itself. Setting them by
            // hand lets the add be committed with commitAllowingStateLoss instead of commit.
            var myField: Field? = it.getDeclaredField("mDismissed")
            if (myField != null) {
                myField.isAccessible = true
                myField.set(this, false)
                myField.isAccessible = false
            }
        }
        DialogFragment::class.java.also {
            var myField: Field? = it.getDeclaredField("mShownByMe")
            if (myField != null) {
                myField.isAccessible = true
                myField.set(this, true)
                myField.isAccessible = false
            }
        }

        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View?
        dialog?.run {
            // This must run before the dialog's content is set, which is why it happens here and
            // not in onViewCreated.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        when (getLayoutId()) {
            // A layout id of 0 falls back to DialogFragment's own view creation.
            0 -> {
                view = super.onCreateView(inflater, container, savedInstanceState)
            }
            else -> {
                view = inflater.inflate(getLayoutId(), container, false).apply {
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                    layoutParams = RelativeLayout.LayoutParams(-1, -2)
                }
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isViewLoaded) {
            initView()
            initListener()
            initData(savedInstanceState)
            loadData()
            isViewLoaded = true
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            setCanceledOnTouchOutside(true)
        }
        // This runs on every start, so any resize done elsewhere is overwritten each time the
        // dialog comes back to the foreground.
        setDialogSize()
    }

    open fun setDialogSize() {
        // Full screen takes precedence over the scale hooks. With both scales above zero, a 1080
        // by 2340 screen gives 864 by 2223 pixels at the defaults 0.8 and 0.95. If either scale is
        // 0 or less, the window keeps the theme's size.
        if (fullScreen()){
            //设置父窗口宽度和高度
            val h = requireContext().resources.displayMetrics.heightPixels - DensityUtil.dip2px(25f)
            val w = requireContext().resources.displayMetrics.widthPixels
            dialog?.run {
                window?.setLayout(w, h)
            }
        } else if (getSizeHScale() > 0 && getSizeVScale() > 0) {
            //设置父窗口宽度和高度
            val h = (requireContext().resources.displayMetrics.heightPixels * getSizeVScale()).toInt()
            val w = (requireContext().resources.displayMetrics.widthPixels * getSizeHScale()).toInt()
            dialog?.run {
                window?.setLayout(w, h)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(TAG)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(TAG)
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }
    // -------------------------------------------------------------------------------------

    /**
     * 获取主题
     */
    @StyleRes
    open fun getStyleRes() : Int {
        return R.style.BaseDialogThemeNoBackground
    }

    override fun dispose() {
        stopLoadData()
    }

    protected open fun getSizeHScale() = 0.8f

    protected open fun getSizeVScale() = 0.95f

    protected open fun fullScreen() = false

    open fun getLoadingView(): ImpLoadingView? {
        return null
    }

    open fun getMoreInfo(): String = ""

    fun <T : View> findV(id: Int) : T {
        // requireView throws IllegalStateException when no view exists, so call this only between
        // onCreateView and onDestroyView. The result is an unchecked cast to T.
        return requireView().findViewById(id)
    }
}
