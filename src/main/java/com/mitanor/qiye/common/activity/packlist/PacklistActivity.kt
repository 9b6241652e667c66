/*
 * Shows a paged list of pack entries from PacklistVM in a RecyclerView inside the `smart`
 * refresh/load-more layout. Page 1 replaces the adapter's data and later pages append to it. The
 * view model's page-state and error LiveData stop the layout's loading state and switch refresh
 * and load-more on or off. vm stays null until initViewModel runs, so every vm?. call before that
 * does nothing. Tapping an item sends a tracking event and opens the detail screen by the item's
 * id.
 */
package com.mitanor.qiye.common.activity.packlist

import androidx.recyclerview.widget.LinearLayoutManager
import com.mitanor.base.statics.TaBrowse
import com.mitanor.qiye.R
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukeui.utils.dismiss
import com.mitanor.shukeui.view.Decorate
import com.mitanor.shukeui.view.LoadingView
import kotlinx.android.synthetic.main.activity_packlist.*

@TaBrowse("page_courselist_list")
class PacklistActivity : ThemeBaseActivity() {

    private var vm: PacklistVM? = null
    private var loadingView: LoadingView? = null

    private val adapter: PacklistAdapter by lazy {
        PacklistAdapter().apply {
            // loadingView is set only when the lazy adapter is first built, so it is null before
            // initView touches the adapter.
            loadingView = LoadingView(context = this@PacklistActivity)
            setEmptyView(loadingView)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_packlist

    override fun initViewModel() {
        super.initViewModel()
        vm = getActivityViewModel(PacklistVM::class.java)
    }

    override fun observe() {
        vm?.packList?.observe(this) {
            // A reload sets the view model's page back to 1, so it replaces the list instead of
            // adding to it.
            if (it.pageNum == 1) {
                adapter.setNewData(it.list)
            } else {
                adapter.addData(it.list)
            }
        }
        // page states posted by PageVM
        vm?.pageState?.observe(this) {
            when (it) {
                1 -> {
                    smart.dismiss()
                }
                2 -> {
                    smart.dismiss()
                    smart.setEnableRefresh(true)
                }
                3 -> {
                    smart.dismiss()
                    // State 3 turns load-more off, so no later page is asked for until load-more
                    // is turned back on.
                    smart.setEnableLoadMore(false)
                }
            }
        }
        vm?.errorLiveData?.observe(this) {
            // The error view shows only when the list is empty, so a failed next page keeps the
            // rows already shown.
            if (adapter.data.size == 0)
                loadingView?.showInternetError()
            smart.dismiss()
        }
    }

    override fun initView() {
        rv.layoutManager = LinearLayoutManager(this)
        rv.addItemDecoration(Decorate(0, 14))
        rv.adapter = adapter

        adapter.setOnItemClickListener { _, _, i ->
            val bean = adapter.data[i]
            SkStaticsUtil.trackIdName("tap_courselist_item", "${bean.id}", bean.packListTitle)
            IntentUtil.go2PackListDetail(this, bean.id)
        }
    }

    override fun loadData() {
        vm?.loadPackList()
    }

    override fun initListener() {
        actionbar.setOnBackClick { finish() }

        smart.setOnLoadMoreListener {
            vm?.getNextPage()
        }
    }
}
