/*
 * Shows a paged list of classroom courses. init wires the refresh layout, adapter and buttons,
 * then asks the presenter for page 1. The presenter answers through showList or error. The adapter
 * and this activity share classroomList and pageNum: refresh resets both, and load-more advances
 * the page before fetching it.
 */
package com.mitanor.qiye.enterprise.classroom

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitanor.base.BaseActivity
import com.mitanor.base.mvp.IBasePresenter
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.classroom.adapter.ClassroomAdapter
import com.mitanor.qiye.enterprise.classroom.presenter.ClassroomPresenter
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.qiye.utils.PageManager
import com.mitanor.shukehttp.bean.ClassroomBean
import com.mitanor.shukehttp.bean.ClientCourseVO
import com.mitanor.shukeui.utils.dismiss
import com.mitanor.shukeui.view.LoadingTip
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_classroom.*

class ClassroomActivity : BaseActivity<ClassroomContract.View>(), ClassroomContract.View, View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    // One-based number of the page last requested; error lowers it again after a failed load-more.
    private var pageNum = 1
    private var classroomAdapter: ClassroomAdapter? = null
    // The adapter holds this same list, so appending here and calling notifyDataSetChanged is what
    // shows new rows.
    private val classroomList = mutableListOf<ClientCourseVO>()
    private lateinit var presenter: ClassroomContract.Presenter

    override fun getLayoutId(): Int = R.layout.activity_classroom

    override fun init() {
        smartView.setOnRefreshListener(this)
        smartView.setOnLoadMoreListener(this)
        loadingTip.setEmpty(LoadingTip.LoadStatus.classroom)
        rvClassroom.layoutManager = LinearLayoutManager(this)
        classroomAdapter = ClassroomAdapter(R.layout.brivario_ui_item_enterprise_classroom, classroomList)
        rvClassroom.adapter = classroomAdapter
        ivBack.setOnClickListener(this)
        ivSearch.setOnClickListener(this)
        // presenter is lateinit; onRefresh and onLoadMore use it, so it must be set here before
        // any of their callbacks run.
        presenter = getPresenter() as ClassroomContract.Presenter
        loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading)
        presenter.loadList(pageNum)
    }

    override fun showList(classroomBean: ClassroomBean) {
        smartView.dismiss()
        // Items are appended only when PageManager.handleLoading returns true for this page and
        // its list.
        if (PageManager.handleLoading(classroomAdapter, loadingTip, pageNum, classroomBean.clientCourseList)) {
            classroomBean.clientCourseList?.also { classroomList.addAll(it) }
            classroomAdapter?.notifyDataSetChanged()
            PageManager.showFooter(classroomBean.clientCourseList, classroomAdapter, smartView)
        }
    }

    override fun error(errorMsg: String) {
        showToast(errorMsg)
        smartView.dismiss()
        // If page 3 fails, pageNum drops back to 2, so the next load-more asks for page 3 again; a
        // failed first page hides the loading tip instead.
        if (pageNum > 1)
            pageNum--
        else
            loadingTip.visibility = View.GONE
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        classroomList.clear()
        // Hands the adapter the now-empty shared list, so old rows disappear before page 1
        // arrives.
        classroomAdapter?.setNewData(classroomList)
        presenter.loadList(pageNum)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The pre-increment sends the new number, e.g. 1 becomes 2 and page 2 is requested.
        presenter.loadList(++pageNum)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivSearch -> IntentUtil.go2ClassroomSearch(this)
            R.id.ivBack -> finish()
        }
    }

    override fun getPresenter(): IBasePresenter<ClassroomContract.View> =
            ClassroomPresenter(this)

    override fun getContext(): Context = this
}
