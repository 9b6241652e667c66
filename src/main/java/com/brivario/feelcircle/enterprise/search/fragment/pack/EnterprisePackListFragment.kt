/*
 * Shows a searchable, paged list of packs. On load the fragment asks EnterprisePackVM for an
 * empty-keyword search; the search button starts a keyword search and load-more asks for the next
 * page. Results arrive through packList: page 1 replaces the adapter data and re-enables
 * load-more, while later pages are appended. Both results and errors end the refresh or load-more
 * and move the loading view from its spinner to the default empty state. Tapping a row flips that
 * item's isOpen flag and redraws only that row.
 */
package com.brivario.feelcircle.enterprise.search.fragment.pack

import androidx.recyclerview.widget.LinearLayoutManager
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.utils.KeyBoardUtil
import com.mitanor.base.utils.UIUtils
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.Decoration
import com.mitanor.shukeui.view.LoadingView
import com.brivario.feelcircle.R
import com.brivario.feelcircle.enterprise.search.EnterpriseShareVM
import kotlinx.android.synthetic.main.feel_circle_fragment_enterprise_pack.*

class EnterprisePackListFragment : BaseVmFragment() {


    private val shareVM: EnterpriseShareVM by lazy {
        getActivityViewModel(EnterpriseShareVM::class.java)
    }
    private val adapter: EnterprisePackListAdapter by lazy {
        EnterprisePackListAdapter(requireContext(), shareVM)
    }
    // Set to null in dispose, so every call made through it with ?. does nothing after disposal.
    private var viewModel: EnterprisePackVM? = null
    override fun initViewModel() {
        viewModel = getFragmentViewModel(EnterprisePackVM::class.java)
    }

    override fun dispose() {
        super.dispose()
        viewModel = null
    }

    private var loadingView: LoadingView? = null
    override fun initView() {
        super.initView()
        // The loading view is the adapter's empty view: it shows a spinner until the first result
        // or error, and finishReq then turns it into the default empty state.
        loadingView = LoadingView(requireContext())
        adapter.setEmptyView(loadingView)
        loadingView?.loading()
        rv.layoutManager = LinearLayoutManager(context)
        rv.addItemDecoration(Decoration.get().hDecoration)
        rv.adapter = adapter
    }

    override fun observe() {
        viewModel?.errorLiveData?.observe(this) {
            finishReq()
            UIUtils.showToast(it.errorMessage)
        }
        viewModel?.packList?.observe(this) {
            // A fresh search resets pageNum to 0 before requesting, so page 1 always marks a new
            // result set that replaces the old rows and clears any earlier no-more-data state.
            if (it.pageNum == 1 ){
                smartView.setNoMoreData(false)
                adapter.setNewData(it.list)
            }else{
                adapter.addData(it.list)
            }
            finishReq()
            // a page shorter than the requested size means there is nothing more to load
            if (it.list.size < 30){
                smartView.finishLoadMoreWithNoMoreData()
            }
        }
    }

    private fun finishReq(){
        smartDismiss(smartView)
        loadingView?.showEmpty(LoadingView.LoadType.DATA_EMPTY_DEFAULT)
    }

    override fun getLayoutId(): Int {
        return R.layout.feel_circle_fragment_enterprise_pack
    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // isOpen starts from the pack's filterContent (set in EnterprisePackRepo), so this
            // toggles from that initial state.
            item.isOpen = !item.isOpen
            adapter.notifyItemChanged(position)
        }
        smartView.setOnLoadMoreListener {
            viewModel?.nextPage()
        }
        btSearch.clickNoRepeat { btn ->
            KeyBoardUtil.closeKeyboard(btn)
            viewModel?.searchPack(etKeyword.text.toString())
        }
    }

    override fun loadData() {
        // Searching with "" also stores "" as the view model's keyword, so load-more works before
        // the user has searched for anything.
        viewModel?.searchPack("")
    }
}
