/*
 * Shows a paged message list backed by PersonalMsgListVM, in record or non-record mode chosen by
 * the isRecordType argument. loadData hands the mode to the VM and starts the first page. The VM's
 * recordList, deleteId and errorLiveData streams feed results back into the adapter. After each
 * response or error, finishReq stops the refresh widget and posts whether the list is empty, which
 * the host activity uses for its delete icon.
 */
package com.brivario.feelcircle.personal.msg.record

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.utils.UIUtils
import com.mitanor.shukebase.event.FeelCircleMsgEvent
import com.mitanor.shukeui.utils.getNormalDialog
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.LoadingView
import com.flyco.dialog.listener.OnBtnClickL
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.brivario.feelcircle.R

import org.greenrobot.eventbus.EventBus

class PersonalMsgListFragment : BaseVmFragment() {

    companion object {
        /**
         * Passes the mode through arguments so initView can read it back under the same key.
         */
        fun get(
            isRecordType: Boolean
        ): PersonalMsgListFragment {
            val args = Bundle()
            args.putBoolean("isRecordType", isRecordType)

            val fragment = PersonalMsgListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var vm: PersonalMsgListVM? = null
    private var loadingView: LoadingView? = null
    private var isRecordType = false
    /**
     * isRecordType must already hold the argument value when this first runs, which initView
     * ensures by reading it before touching adapter.
     */
    private val adapter: PersonalMsgRecordAdapter by lazy {
        PersonalMsgRecordAdapter(isRecordType).apply {
            loadingView = LoadingView(requireContext())
            setEmptyView(loadingView)
        }
    }

    override fun getLayoutId(): Int = R.layout.feel_circle_fragment_personal_msg_list

    override fun initViewModel() {
        vm = getFragmentViewModel(PersonalMsgListVM::class.java)
    }

    /**
     * Dropping vm turns later vm?. calls into no-ops.
     */
    override fun dispose() {
        super.dispose()
        vm = null
    }

    override fun initView() {
        super.initView()
        isRecordType = arguments?.getBoolean("isRecordType") ?: false
        requireView().findViewById<SmartRefreshLayout>(R.id.smartView).setEnableRefresh(isRecordType)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartView).setEnableLoadMore(true)

        // Reading adapter here triggers its lazy init, which creates loadingView before loading()
        // is called on it.
        adapter.vm = vm
        loadingView?.loading()
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }

    override fun observe() {
        vm?.errorLiveData?.observe(this) { e: ApiException ->
            finishReq()
            UIUtils.showToast(e.errorMessage)
        }
        // Removes the first row whose id equals the emitted id; a null id or an id not in the list
        // leaves the adapter unchanged.
        vm?.deleteId?.observe(this) { integer ->
            val delIndex = adapter.data.indexOfFirst { messageBean ->
                null != integer && messageBean.id == integer
            }
            if (delIndex > -1) adapter.remove(delIndex)
        }
        // Page 1 replaces the data and later pages append; e.g. a full page of 30 records keeps
        // load-more open, while a page of 12 ends it.
        vm?.recordList?.observe(this) { list ->
            if (list.pageNum == 1) {
                adapter.setNewData(list.list)
            } else {
                adapter.addData(list.list)
            }
            // A short page, or the non-record list, means there is nothing more to load
            if (list.list.size < 30 || !isRecordType) {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartView).finishLoadMoreWithNoMoreData()
            }
            finishReq()
        }
    }

    /**
     * Runs after both data and errors, so the empty state and the activity's delete icon follow
     * the adapter's current contents.
     */
    private fun finishReq() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartView).smartDismiss()
        loadingView?.showEmpty(LoadingView.LoadType.DATA_EMPTY_DEFAULT)
        EventBus.getDefault().post(FeelCircleMsgEvent(adapter.data.isEmpty()))
    }

    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartView).setOnLoadMoreListener {
            vm?.nextPage()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartView).setOnRefreshListener {
            vm?.initData()
        }
    }

    override fun loadData() {
        // The VM's mode is set before initData so the first request already uses it.
        vm?.isRecordType = isRecordType
        vm?.initData()
    }

    /**
     * Clearing happens only through the second (confirm) button; the first listener matches the
     * first button text and just closes the dialog.
     */
    fun deleteAll() {
        val alert = requireContext().getNormalDialog()
            .content("您确定要清除所有消息吗?")
            .btnText("取消", "确定")
        alert.setOnBtnClickL(
            OnBtnClickL { alert.dismiss() },
            OnBtnClickL {
                vm?.deleteAll()
                alert.dismiss()
            }
        )
        alert.show()
    }

    /**
     * True before any data arrives as well as after all rows are removed.
     */
    fun isEmptyRecord(): Boolean = adapter.data.isEmpty()

    /**
     * The cast is unchecked because the returned class is always PersonalMsgListVM, whatever T the
     * caller asks for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : BaseViewModel> getHoldVM(): Class<T> = PersonalMsgListVM::class.java as Class<T>

}
