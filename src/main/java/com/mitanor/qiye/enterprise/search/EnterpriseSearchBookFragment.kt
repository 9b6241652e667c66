/*
 * Shows the book part of enterprise search results, fed by the activity-scoped EnterpriseSearchVM.
 * observe maps each result's contents to Book items through Book.transfer, and an error dismisses
 * the loading view and empties the list. Tapping an item opens either the book detail or the
 * player, chosen by the item's lockStatus. loadData is empty because results arrive through the
 * shared view model.
 */
package com.mitanor.qiye.enterprise.search

import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.utils.DensityUtil
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.adapter.EnterpriseBookItemLinearAdapter
import com.mitanor.qiye.enterprise.common.bean.EnterpriseCommonBook
import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukeui.view.Decorate
import com.mitanor.shukeui.view.LoadingView
import kotlinx.android.synthetic.main.fragment_enterprise_search_list.*

class EnterpriseSearchBookFragment : BaseVmFragment(){

    private lateinit var searchVM:EnterpriseSearchVM

    // First access of the adapter also creates loadingView in its empty state, so loadingView is
    // null until then.
    private val adapter by lazy {
        val mAdapter = EnterpriseBookItemLinearAdapter<EnterpriseCommonBook>()
        loadingView = LoadingView(requireContext())
        loadingView!!.showEmpty(LoadingView.LoadType.ENTERPRISE_SEARCH_BOOK)
        mAdapter
    }

    private var loadingView: LoadingView? = null

    /**
     * 返回布局id
     */
    override fun getLayoutId(): Int = R.layout.fragment_enterprise_search_list

    /**
     * 初始化view model
     */
    override fun initViewModel() {
        // Activity scope gives this fragment the same EnterpriseSearchVM instance as the activity
        // and any other fragment that requests it there.
        searchVM = getActivityViewModel(EnterpriseSearchVM::class.java)
    }

    /**
     * viewModel observe
     */
    override fun observe() {
        searchVM.searchLiveData.observe(this){
            // A null contents list is passed to setNewData as null.
            adapter.setNewData(it.contents?.map { Book.transfer(it) })
        }
        searchVM.errorLiveData.observe(this) {
            loadingView?.dismiss()
            adapter.setNewData(ArrayList())
        }
    }

    /**
     * 初始化view
     */
    override fun initView() {
        super.initView()
        rvSearchList.setPadding(DensityUtil.dip2px(20f), 0, 0, 0)
        rvSearchList.adapter = adapter
            rvSearchList.addItemDecoration(Decorate(0,24))
    }

    /**
     * 初始化监听
     */
    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            val commonBook: EnterpriseCommonBook? = (adapter.data[position] as Book).extra
            if (commonBook != null) {
                // Any lockStatus other than 1, null included, opens the book detail; only 1 opens
                // the player, and a null contentId becomes 0 in both cases.
                if (commonBook.lockStatus!=1){
                    IntentUtil.go2BookDetail(requireContext(), commonBook.contentId ?: 0)
                }else{
                    IntentUtil.go2Player(requireContext(), PlayerParameter(commonBook.contentId ?: 0, 1))
                }
            }
        }
    }

    /**
     * 加载数据
     */
    override fun loadData() {

    }
}
