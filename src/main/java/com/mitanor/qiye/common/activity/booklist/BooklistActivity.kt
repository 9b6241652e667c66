/*
 * Shows the book lists in a vertical RecyclerView backed by BooklistVM. The view model is obtained
 * in initViewModel. The observers then route the list into the adapter and route errors or empty
 * results into a LoadingView that serves as the adapter's empty view. loadData and the reload
 * action both request the list with the same fromHome flag, and tapping an item logs a tracking
 * event before opening its detail page. Every call goes through vm?, so it is skipped silently
 * until initViewModel has assigned vm.
 */
package com.mitanor.qiye.common.activity.booklist

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukeui.view.Decorate
import com.mitanor.shukeui.view.LoadingView
import com.mitanor.base.statics.TaBrowse
import kotlinx.android.synthetic.main.activity_booklist.*

@TaBrowse("page_booklist_list")
class BooklistActivity : ThemeBaseActivity() {
    private var loadingView: LoadingView? = null

    // Created lazily on first access, which is in initView, so loadingView stays null until then
    // and any earlier loadingView?. call does nothing.
    private val adapter: BookListAdapter by lazy {
        BookListAdapter().apply {
            // The loading view doubles as the empty/error view with a reload action
            loadingView = LoadingView(this@BooklistActivity)
            loadingView?.loading()
            loadingView?.setReloadListener {
                vm?.getBooklist(fromHome)
            }
            setEmptyView(loadingView)
        }
    }

    @CyParam
    private var fromHome: Boolean = false

    var vm: BooklistVM? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_booklist
    }

    override fun initView() {
        rv.addItemDecoration(Decorate(0, 14))
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
    }

    override fun initViewModel() {
        super.initViewModel()
        vm = getActivityViewModel(BooklistVM::class.java)
    }

    override fun observe() {
        vm?.errorLiveData?.observe(this, Observer {
            // An errorCode of -1 shows the network-error state; any other error code falls back to
            // the default empty-data state.
            if (it.errorCode == -1) {
                loadingView?.showInternetError()
            } else {
                loadingView?.showEmpty(LoadingView.LoadType.DATA_EMPTY_DEFAULT)
            }
        })
        // An empty list leaves the loading view as the empty view, switched to its empty-data
        // state.
        vm?.list?.observe(this, Observer { list ->
            adapter.setNewData(list)
            // A null list also counts as empty here; this can happen when the response carries no
            // booklistVOList.
            if (list.isNullOrEmpty()) {
                loadingView?.showEmpty(LoadingView.LoadType.DATA_EMPTY_DEFAULT)
            }
        })
    }

    override fun initListener() {
        titleBar.setOnBackClick {
            finish()
        }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                SkStaticsUtil.trackIdName("tap_booklist_item", it.booklistId.toString(), it.booklistTitle)
                // fromHome is passed on so the detail page gets the same origin flag used to
                // choose the list.
                IntentUtil.go2BookListDetail(this@BooklistActivity, it.booklistId, fromHome)
            }
        }
    }

    override fun loadData() {
        vm?.getBooklist(fromHome)
    }
}
