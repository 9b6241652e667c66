/*
 * Dialog fragment base that wires view models into setup: initData runs initViewModel, then
 * observe, then, if getHoldVM names a BaseViewModel class, observes its loadingShow to show or
 * dismiss the loading view. View models come from a fragment-scoped provider built lazily on first
 * use, or from an activity-scoped provider built on first request and then kept.
 */
package com.mitanor.base.mvvm

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mitanor.base.utils.logger.Logger

abstract class BaseVmDialogFragment : BaseDialogFragmentKT() {
    private var provider4Activity: ViewModelProvider? = null
    private val provider4FragmentDelegate = lazy {
        ViewModelProvider(this)
    }
    private val provider4Fragment by provider4FragmentDelegate

    private var defaultLoadView: ImpLoadingView? = null

    open fun initViewModel() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        Logger.e("Fragment", javaClass.name)
        initViewModel()
        observe()

        getHoldVM<BaseViewModel>()?.let {
            getFragmentViewModel(it).loadingShow.observe(this) { show ->
                if (show) {
                    getLoadingView()?.show()
                } else {
                    getLoadingView()?.dismiss()
                }
            }
        }
    }

    /**
     * Registers observers for view model data.
     */
    abstract fun observe()

    protected open fun <T : BaseViewModel> getHoldVM(): Class<T>? {
        return null
    }

    final override fun stopLoadData() {
    }

    /**
     * Needs mActivity to be set, since the provider is built from it with !! on the first call and
     * reused after that.
     */
    protected fun <T : ViewModel> getActivityViewModel(modelClass: Class<T>): T {
        if (null == provider4Activity) {
            provider4Activity = ViewModelProvider(mActivity!!)
        }
        return provider4Activity!!.get(modelClass)
    }

    protected open fun <T : ViewModel> getFragmentViewModel(
        modelClass: Class<T>
    ): T {
        return provider4Fragment.get(modelClass)
    }

    /**
     * Creates one DefaultLoadingView on the first call and returns that cached instance
     * afterwards.
     */
    override fun getLoadingView(): ImpLoadingView {
        var view = defaultLoadView
        if (null == view) {
            defaultLoadView = DefaultLoadingView(requireContext())
            view = defaultLoadView!!
        }
        return view
    }
}
