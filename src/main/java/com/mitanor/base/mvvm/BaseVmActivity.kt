/*
 * Activity base that gets activity-scoped ViewModels from a lazily built provider. In initData it
 * runs initViewModel, then observe, then binds the loadingShow LiveData of the class from
 * getHoldVM to the loading view. RxJava subscriptions added through addDisposable are collected in
 * one lazily created composite and disposed in onDestroy before the superclass tears down.
 */
package com.mitanor.base.mvvm

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.mitanor.base.utils.logger.Logger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseVmActivity : BaseActivity() {

    private val mActivityProvider by lazy { ViewModelProvider(this) }

    //mvp
    private var disposables: CompositeDisposable? = null
    private var defaultLoadView: ImpLoadingView? = null

    /**
     * 事件观察
     */
    abstract fun observe()

    open fun initViewModel() {}

    /**
     * 当前Activity中控制加载框显示的ViewModel类
     */
    protected open fun <T : BaseViewModel> getHoldVM(): Class<T>? {
        return null
    }

    fun <T : BaseViewModel> getActivityViewModel(modelClass: Class<T>): T = mActivityProvider.get(modelClass)

    final override fun stopLoadData() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        Logger.e("Activity", javaClass.name)

        initViewModel()
        observe()

        // The default getHoldVM returns null, so no loading observer is attached unless a subclass
        // names a ViewModel class. That class is fetched from the same provider, so it is the same
        // instance the subclass uses.
        getHoldVM<BaseViewModel>()?.also {
            getActivityViewModel(it).loadingShow.observe(this, Observer {
                getLoadingView()?.run {
                    if (it) {
                        show()
                    } else {
                        dismiss()
                    }
                }
            })
        }
    }

    override fun getLoadingView(): ImpLoadingView? {
        // Created once and reused, so repeated show and dismiss calls act on one view.
        if (defaultLoadView == null) {
            defaultLoadView = DefaultLoadingView(this)
        }
        return defaultLoadView
    }


    //--------------------------------------   mvp   -----------------------------------------------
    //rxjava
    fun addDisposable(disposable: Disposable) {
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        disposables?.add(disposable)
    }

    override fun onDestroy() {

        disposables?.also {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        super.onDestroy()
    }
}
