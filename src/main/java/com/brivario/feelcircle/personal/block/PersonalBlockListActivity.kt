/*
 * Loads pages of blocked users from PersonalBlockVM and shows them through BlockListAdapter, with
 * pull-to-refresh and load-more. A row is removed once its deletion is confirmed. Every response
 * path ends in finishReq, which stops the indicators and switches the empty view to the no-block
 * message.
 */
package com.brivario.feelcircle.personal.block

import androidx.recyclerview.widget.LinearLayoutManager

import com.mitanor.base.mvvm.BaseVmActivity
import com.mitanor.base.utils.UIUtils
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.Decoration
import com.mitanor.shukeui.view.LoadingView
import com.mitanor.shukeui.view.BrivaRioDialogUtils
import com.brivario.feelcircle.R
import kotlinx.android.synthetic.main.feel_circle_activity_block_list.*

class PersonalBlockListActivity : BaseVmActivity() {

    private val vm by lazy { getActivityViewModel(PersonalBlockVM::class.java) }

    // Building the adapter also assigns this activity's loadingView and sets it as the empty view.
    // Until the adapter is first used in initView, loadingView stays null.
    private val adapter by lazy {
        BlockListAdapter().apply {
            loadingView = LoadingView(this@PersonalBlockListActivity)
            setEmptyView(loadingView)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.feel_circle_activity_block_list
    }

    override fun initView() {
        rv.layoutManager = LinearLayoutManager(this)
        rv.addItemDecoration(Decoration.get().hDecoration)
        adapter.vm = vm
        rv.adapter = adapter
    }

    override fun observe() {
        vm.errorLiveData.observe(this){
            // Closes the loading dialog that BlockListAdapter opens on a confirmed removal, in
            // case the delete request failed.
            BrivaRioDialogUtils.dismiss()
            finishReq()
        }
        vm.blockList.observe(this) {
            // Page 1 replaces the list, so a refresh drops the old rows; later pages are appended.
            if (it.pageNum == 1)
                adapter.setNewData(it.list)
            else adapter.addData(it.list)
            // 不足一页（30条）时表示没有更多数据
            if (it.list.size < 30) smartView.finishLoadMoreWithNoMoreData()
            finishReq()
        }
        vm.deleteResult.observe(this){
            UIUtils.showToast("移出成功")
            BrivaRioDialogUtils.dismiss()
            // The result carries the removed blockId. If no row matches, index is -1 and nothing
            // is removed.
            val index =
                adapter.data.indexOfFirst { bean -> bean.blockId == it }
            if (index > -1) adapter.remove(index)
            finishReq()
        }
    }

    private var loadingView: LoadingView? = null
    private fun finishReq() {
        smartView.smartDismiss()
        loadingView?.showEmpty(LoadingView.LoadType.FEEL_CIRCLE_NO_BLOCK)
    }

    override fun initListener() {
        toolbar.setOnBackClick { finish() }
        smartView.setOnRefreshListener { vm.getBlock() }
        smartView.setOnLoadMoreListener { vm.nextPage() }
    }

    override fun loadData() {
        // Shows the loading state in the empty view. That view exists only after initView has
        // first used the adapter.
        loadingView?.loading()
        vm.getBlock()
    }
}
