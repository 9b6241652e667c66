/*
 * Shows paged enterprise classroom search results: the search button and the initial load call the
 * view model's search, load-more asks for the next page, and the observer replaces or appends rows
 * by page number. The view model is set in initViewModel and cleared in dispose, and every call
 * goes through a safe call, so nothing happens after dispose. Tapping a row posts the selection to
 * the activity-scoped shared view model.
 */
package com.brivario.feelcircle.enterprise.search.fragment.enterprisepack

import androidx.recyclerview.widget.LinearLayoutManager

import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.utils.KeyBoardUtil
import com.mitanor.base.utils.UIUtils
import com.mitanor.shukebase.bean.ThemeContent
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.Decoration
import com.mitanor.shukeui.view.LoadingView
import com.brivario.feelcircle.R
import com.brivario.feelcircle.enterprise.search.EnterpriseShareVM
import kotlinx.android.synthetic.main.feel_circle_fragment_enterprise_classroom.*

class EnterpriseClassroomListFragment : BaseVmFragment() {


    private var loadingView: LoadingView? = null

    private val shareVM: EnterpriseShareVM by lazy { getActivityViewModel(
        EnterpriseShareVM::class.java)
    }

    private val adapter by lazy { EnterpriseClassroomListAdapter() }

    private var viewModel: EnterpriseClassroomVM? = null

    override fun initViewModel() {
        viewModel = getFragmentViewModel(EnterpriseClassroomVM::class.java)
    }

    override fun dispose() {
        super.dispose()
        viewModel = null
    }

    override fun initView() {
        super.initView()
        loadingView = LoadingView(requireContext())
        // This view is shown in place of the list while it has no rows, and it starts in the
        // loading state until a result or error arrives.
        adapter.emptyView = loadingView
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
        viewModel?.enterpriseList?.observe(this) {
            // When the check fails, the list is cleared and its portAmountMsg is shown in the
            // empty view instead of results.
            if (!it.checkPortAmount) {
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                smartView.smartDismiss()
                loadingView?.showEmpty(LoadingView.LoadType.DATA_EMPTY_DEFAULT,it.portAmountMsg)
                return@observe
            }

            // Page 1 means a fresh search, so it replaces the rows and re-enables load-more.
            if(it.pageNum==1){
                smartView.setNoMoreData(false)
                adapter.setNewData(it.list)
            }
            else adapter.addData(it.list)
            // A page shorter than 30 rows ends paging; for example, 12 rows disables further
            // load-more.
            if(it.list.size<30){
                smartView.finishLoadMoreWithNoMoreData()
            }
            finishReq()

        }
    }

    private fun finishReq() {
        smartView.smartDismiss()
        // Switches the empty view from the loading state to the default empty state.
        loadingView?.showEmpty(LoadingView.LoadType.DATA_EMPTY_DEFAULT)
    }

    override fun getLayoutId(): Int {
        return R.layout.feel_circle_fragment_enterprise_classroom
    }

    override fun initListener() {
        adapter.setOnItemClickListener{ _, _, position ->
            val bean = adapter.data[position]
            shareVM.selectBean.postValue(ThemeContent().apply {
                contentType=3
                id = bean.id
                title = bean.title
            })
        }

        smartView.setOnLoadMoreListener {
            viewModel?.nextPage()
        }

        btSearch.clickNoRepeat {
            KeyBoardUtil.closeKeyboard(it)
            viewModel?.searchEnterprise(etKeyword.text.toString())
        }
    }

    override fun loadData() {
        viewModel?.searchEnterprise("")
    }
}
