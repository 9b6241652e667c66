/*
 * Fragment base that scopes view models to itself, its activity or its parent fragment. initView
 * runs initViewModel then observe, and initData later links the loadingShow of the class named by
 * getHoldVM to the loading view. Each provider is created on first use and kept for later calls.
 */
package com.mitanor.base.mvvm

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mitanor.base.utils.logger.Logger

abstract class BaseVmFragment : BaseFragment() {
    private var provider4Activity: ViewModelProvider? = null
    private var provider4ParentFragment: ViewModelProvider? = null
    private val provider4FragmentDelegate = lazy {
        ViewModelProvider(this)
    }
    private val provider4Fragment by provider4FragmentDelegate

    private var defaultLoadView: ImpLoadingView? = null

    open fun initViewModel() {
    }

    override fun initView() {
        initViewModel()
        observe()
    }

    override fun initData(savedInstanceState: Bundle?) {
        Logger.e("Fragment", javaClass.name)
        // The default getHoldVM returns null, so no loading observer is added unless a subclass
        // names a class. The view model is fetched through getFragmentViewModel, so it is the same
        // instance that method returns for that class.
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

    protected fun <T : ViewModel> getActivityViewModel(modelClass: Class<T>): T {
        if (null == provider4Activity) {
            provider4Activity = ViewModelProvider(requireActivity())
        }
        return provider4Activity!!.get(modelClass)
    }

    protected open fun <T : ViewModel> getFragmentViewModel(
        modelClass: Class<T>
    ): T {
        return provider4Fragment.get(modelClass)
    }


    protected open fun <T : ViewModel> getParentFragmentViewModel(
        modelClass: Class<T>
    ): T? {
        // Returns null when there is no parent fragment. The provider then stays unset, so a later
        // call tries again.
        if (null == provider4ParentFragment) {
            if (parentFragment != null) {
                provider4ParentFragment = ViewModelProvider(requireParentFragment())
            }
        }
        return provider4ParentFragment?.get(modelClass)
    }

    /**
     * Builds the DefaultLoadingView once and reuses it.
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
