/*
 * Shows enterprise dynamic messages in a RecyclerView backed by EnterpriseMsgListVM, either as a
 * refreshable, pageable record list or as a fixed list, chosen by the isRecordType argument.
 * initView reads the argument before the adapter is first touched, and loadData passes the mode to
 * the view model and requests the first page. observe then applies the results: page 1 replaces
 * the adapter data, later pages append to it, and a deleted id removes its row. Each list result
 * or error stops the indicators and posts whether the list is empty, so the hosting activity can
 * toggle its delete icon.
 */
package com.brivario.feelcircle.enterprise.msg.record

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.utils.UIUtils
import com.mitanor.shukebase.event.FeelCircleMsgEvent
import com.mitanor.shukeui.utils.getNormalDialog
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.LoadingView
import com.brivario.feelcircle.R

import kotlinx.android.synthetic.main.feel_circle_fragment_enterprise_msg_list.view.*

import org.greenrobot.eventbus.EventBus

/**
 * 企业动态消息
 */
class EnterpriseMsgListFragment : BaseVmFragment() {
    companion object {
        /**
         * Passes the mode through arguments, which survive when the system recreates the fragment.
         */
        fun get(isRecordType: Boolean): EnterpriseMsgListFragment {
            val fragment = EnterpriseMsgListFragment()
            val bundle = Bundle()
            bundle.putBoolean("isRecordType", isRecordType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var isRecordType = false
    /**
     * Lazy so that it is built only after initView has read isRecordType; touching it earlier
     * would fix the mode at false.
     */
    private val adapter: EnterpriseMsgRecordAdapter by lazy { EnterpriseMsgRecordAdapter(isRecordType) }
    private var loadingView: LoadingView? = null
    private var vm: EnterpriseMsgListVM? = null
    override fun getLayoutId(): Int {
        return R.layout.feel_circle_fragment_enterprise_msg_list
    }

    override fun initViewModel() {
        vm = getFragmentViewModel(EnterpriseMsgListVM::class.java)
    }

    override fun dispose() {
        super.dispose()
        vm = null
    }

    override fun initView() {
        super.initView()
        isRecordType = arguments?.getBoolean("isRecordType") ?: false
        view!!.smartView.setEnableRefresh(isRecordType)
        view!!.smartView.setEnableLoadMore(isRecordType)

        loadingView = LoadingView(requireContext())
        adapter.setEmptyView(loadingView!!)
        adapter.vm = vm
        loadingView?.loading()
        view!!.rv.layoutManager = LinearLayoutManager(requireContext())
        view!!.rv.adapter = adapter
    }

    override fun observe() {
       vm?.errorLiveData?.observe(this, Observer {
           finishReq()
           UIUtils.showToast(it.errorMessage)
       })

        vm?.deleteId?.observe(this, Observer { id ->
            val data = adapter.data
            // indexOfFirst returns -1 when the id is no longer listed, and the guard then skips
            // the removal.
            val index = data.indexOfFirst { it.id == id }
            if (index>-1)adapter.remove(index)
        })
        vm?.recordList?.observe(this, Observer {
            if (it.pageNum == 1) {
                adapter.setNewData(it.list)
            } else {
                adapter.addData(it.list)
            }
            // A short page counts as the last one; for example, 12 items on page 2 turns off
            // further load-more.
            if (it.list.size < 30) {
                view!!.smartView.finishLoadMoreWithNoMoreData()
            }
            finishReq()
        })
    }

    private fun finishReq() {
        smartDismiss(view!!.smartView)
        loadingView?.showEmpty(LoadingView.LoadType.DATA_EMPTY_DEFAULT)
        // Posts true when no rows remain, which hides the activity's delete icon.
        EventBus.getDefault().post(FeelCircleMsgEvent(adapter.data.isEmpty()))
    }

    override fun initListener() {
        view!!.smartView.setOnLoadMoreListener {
            vm?.nextPage()
        }
        view!!.smartView.setOnRefreshListener {
            vm?.initData()
        }
    }

    override fun loadData() {
        // Set before initData so the first request already carries the mode.
        vm?.isRecordType = isRecordType
        vm?.initData()
    }

    fun deleteAll() {
        // Only the second button triggers deletion, and the dialog closes after either button.
        val dialog= requireContext().getNormalDialog().content("您确定要清除所有消息吗?").btnText("取消","确定")
        dialog.setOnBtnClickL(
            { dialog.dismiss() },
            {
                vm?.deleteAll()
                dialog.dismiss()
            },
        )
        dialog.show()
    }

    fun isEmptyRecord()=adapter.data.isEmpty()

    @Suppress("UNCHECKED_CAST")
    override fun <T : BaseViewModel> getHoldVM(): Class<T> {
        return EnterpriseMsgListVM::class.java as Class<T>
    }
}
