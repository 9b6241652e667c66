/*
 * Base for one search results tab. Each subclass supplies an adapter and a tab title, and initView
 * puts that adapter into the vertical list with spacing between rows. The adapter is built lazily
 * on first read. At that point a LoadingView is created, set to loading and used as the adapter's
 * empty view, so loadingView stays null until then. The LoadingView's reload action runs whatever
 * callback was passed to setReload.
 */
package com.mitanor.qiye.personal.search

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseFragment
import com.mitanor.qiye.R
import com.mitanor.shukeui.view.Decorate
import com.mitanor.shukeui.view.LoadingView
import com.mitanor.shukeui.view.LoadingView.LoadType
import kotlinx.android.synthetic.main.fragment_recycler.*

abstract class PersonalBaseSearchItemFragment<T> : BaseFragment() {

    protected var loadingView: LoadingView? = null
    private var reload: (() -> Unit)? = null
    fun setReload(reload: (() -> Unit)?) { this.reload = reload }
    override fun getLayoutId() = R.layout.fragment_recycler

    override fun initData(bundle: Bundle?) {

    }

    override fun loadData() {

    }

    // If the adapter has not been read yet, loadingView is null here and these two calls do
    // nothing; the adapter, and with it the LoadingView, is built at the last line.
    override fun initView() {
        loadingView?.showEmpty(defaultLoading)
        loadingView?.loading()
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.addItemDecoration(Decorate(0, 24))
        rv.adapter = adapter
    }

    open val defaultLoading: LoadType
        get() = LoadType.DATA_EMPTY_DEFAULT

    abstract fun getRvAdapter(): BaseQuickAdapter<T, BaseViewHolder>

    abstract fun getTabTitle(): String

    private val adapter by lazy {
        getRvAdapter().apply {
            loadingView = LoadingView(requireContext()).apply { setReloadListener { reload?.invoke() } }
            loadingView?.loading()
            setEmptyView(loadingView)
        }
    }

    // Reading adapter here builds it if needed. Only errorCode -1 with an empty list switches to
    // the network-error state; other errors, or an error while rows are shown, leave the view as
    // it is.
    fun loadError(error: ApiException) {
        if (error.errorCode == -1 && adapter.data.isEmpty()) {
            loadingView?.showInternetError()
        }
    }

    override fun stopLoadData() {
        //继承
    }

}
