/*
 * Shows one page of assignments in a refreshable, load-more list and pages through the server with
 * a lastRecordId cursor. Refresh and load-more both call getAssignmentList on the view model with
 * getParams. The list observer then replaces the adapter data when the cursor is 0, appends
 * otherwise, and stores the cursor the response returns. Separate observers turn the result code
 * into an empty view or a footer, and a -1 error into a network-error view whose reload restarts
 * from the first page.
 */
package com.brivario.homework.ui.list

import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.cyannotation.CyParam
import com.mitanor.shukeui.utils.showFooter
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.LoadingView
import com.brivario.homework.R
import com.brivario.homework.ui.list.HWListConstants.Companion.HW_KEY_FRAGMENT
import com.brivario.homework.ui.list.HWListConstants.Companion.HW_KEY_LIST
import com.brivario.homework.ui.list.HWListConstants.Companion.HW_TYPE_PASSED
import kotlinx.android.synthetic.main.hw_fragment_list.*

class HWListFragment : BaseVmFragment() {

    override fun getLayoutId(): Int {
        return R.layout.hw_fragment_list
    }

    //上次请求最后一份id
    private var lastRecordId: Int = 0

    @CyParam(HW_KEY_FRAGMENT)
    private var passType: Int = 0

    @CyParam(HW_KEY_LIST)
    private var contentType: Int = 0

    var listVM: HWListVM? = null

    override fun initViewModel() {
        listVM = getFragmentViewModel(HWListVM::class.java)
    }

    override fun dispose() {
        super.dispose()
        listVM = null
    }

    override fun observe() {
        listVM?.listLiveData?.observe(this) {
            smartView.smartDismiss()
            // This relies on getParams(true) zeroing the cursor before a refresh request: refresh
            // sends 0, the response replaces the list and sets the cursor to, say, 57, then
            // load-more sends "57" and appends.
            if (lastRecordId == 0) {
                adapter.setNewData(it.assignmentRecords)
            } else {
                it.assignmentRecords?.let { it1 -> adapter.addData(it1) }
            }
            lastRecordId = it.lastRecordId
        }

        listVM?.result?.observe(this) {
            // Any code other than 200, null included, shows the empty view chosen by passType; 200
            // shows the adapter footer.
            if (it == null || it != 200) {
                if (passType == HW_TYPE_PASSED) {
                    loadingView?.showEmpty(LoadingView.LoadType.HOME_WORK_PASSED)
                } else {
                    loadingView?.showEmpty(LoadingView.LoadType.HOME_WORK_WAIT)
                }
            } else {
                adapter.showFooter(smartView)
            }
        }

        listVM?.errorLiveData?.observe(this) {
            smartView.smartDismiss()
            if (it.errorCode == -1) {
                //网络错误时提示网络错误 并可重新加载

                loadingView?.showInternetError()
                loadingView?.setReloadListener {
                    listVM?.getAssignmentList(getParams(true))
                }
            }
        }

    }

    // loadingView is assigned here on first access; its null initializer below has already run
    // during construction, so this value stands. passType and contentType are captured at that
    // moment.
    private val adapter by lazy {
        HWContentAdapter(passType, contentType).apply {
            loadingView = LoadingView(requireContext())
            setEmptyView(loadingView)
        }
    }
    private var loadingView: LoadingView? = null

    override fun initView() {
        super.initView()
        rvList.adapter = adapter
        smartView.setEnableRefresh(true)
        smartView.setEnableLoadMore(true)
    }

    override fun initListener() {
        smartView.setOnRefreshListener {
            listVM?.getAssignmentList(getParams(true))
        }
        smartView.setOnLoadMoreListener {
            listVM?.getAssignmentList(getParams(false))
        }
    }

    override fun loadData() {
        //主动请求数据
        smartView.autoRefresh()
    }

    /**
     * 从头加载 更新lastId
     */
    fun getParams(isRefresh: Boolean): Map<String, String> {
        if (isRefresh) {
            lastRecordId = 0
        }
        return mutableMapOf<String, String>().apply {
            put("lastRecordId", lastRecordId.toString())
            put("type", contentType.toString())
            put("isPassed", passType.toString())
        }
    }
}
