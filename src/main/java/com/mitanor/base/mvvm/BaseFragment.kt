/*
 * Gives every MVVM fragment the same view lifecycle. rootView is set when the layout is inflated
 * and cleared after dispose, so isViewLoad reports whether the view exists right now. dispose
 * unregisters the fragment from EventBus and calls stopLoadData, so an override that skips super
 * leaves the fragment registered.
 */
package com.mitanor.base.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.mitanor.cyannotation.util.CyParamUtil
import org.greenrobot.eventbus.EventBus

/**
 * MVVM base Fragment, the Fragment twin of [BaseActivity]: inflates getLayoutId(), fills the
 * @CyParam fields from the arguments, then runs initView, initListener, initData and loadData once
 * the view exists; dispose() runs when the view is destroyed.
 */
abstract class BaseFragment : Fragment(), ImpBaseView {

    private var rootView: View? = null

    /**
     * Property form of isViewLoad() for Kotlin callers.
     */
    val isViewLoad: Boolean
        /**
         * The getter's default JVM name, isViewLoad, would clash with the isViewLoad() function
         * below.
         */
        @JvmName("viewLoaded") get() = rootView != null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(getLayoutId(), container, false)
        rootView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Same order as BaseActivity: injected parameters, views, listeners, data from the saved
        // state, and finally loading.
        CyParamUtil.initParam(this, openCyParamUtilLog())
        initView()
        initListener()
        initData(savedInstanceState)
        loadData()
    }

    /**
     * True once the view has been created, until it is destroyed.
     */
    fun isViewLoad(): Boolean {
        return rootView != null
    }

    open fun getLoadingView(): ImpLoadingView? {
        return null
    }

    /**
     * 是否打开CyParamUtil日志监听，正式环境不要打开
     */
    open fun openCyParamUtilLog(): Boolean {
        return false
    }

    override fun onDestroyView() {
        // dispose runs before rootView is cleared, so code called from stopLoadData still sees
        // isViewLoad() return true.
        dispose()
        rootView = null
        super.onDestroyView()
    }

    override fun dispose() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        stopLoadData()
    }
}
