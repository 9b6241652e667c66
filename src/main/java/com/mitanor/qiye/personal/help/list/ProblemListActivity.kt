/*
 * Shows a refreshable, pageable list of help problems for one category and opens a problem's
 * detail page when one is tapped. The first load and pull-to-refresh call
 * getProblemList(categoryId), load-more calls loadMore, and helpVM's LiveData updates the adapter
 * and smartView. helpVM is lateinit, so initViewModel must run before observe, the listeners or
 * loadData use it.
 */
package com.mitanor.qiye.personal.help.list

import androidx.lifecycle.Observer
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.dismiss
import com.mitanor.shukeui.utils.showFoot
import kotlinx.android.synthetic.main.activity_problem_list.*

/**
 *@des: 问题列表
 */

class ProblemListActivity : ThemeBaseActivity() {

    @CyParam
    var categoryId: Int = 0

    private val adapter by lazy { ProblemAdapter() }

    private lateinit var helpVM: ProblemListVM

    @CyParam
    var title = ""

    override fun initViewModel() {
        helpVM = getActivityViewModel(ProblemListVM::class.java)
    }

    override fun observe() {
        helpVM.problemList.observe(this, Observer {
            smartView.dismiss()
            // setNewData replaces the whole list, so each emission must hold every item to show,
            // not only the newest page.
            adapter.setNewData(it)
        })

        helpVM.errorLiveData.observe(this, Observer {
            smartView.dismiss();
        })

        helpVM.result.observe(this, Observer {
            when (it) {
                // A result of 200 ends paging: load-more is switched off and the footer shown.
                // Other codes change nothing here.
                200 -> {
                    smartView.setEnableLoadMore(false)
                    adapter.showFoot();
                }
            }
        })
    }

    override fun initView() {
        SkStaticsUtil.trackIdName("page_help_category_list", categoryId.toString(), title)
        rvProblemList.adapter = adapter
        tvTitle.text = title
    }

    override fun initListener() {
        ivBack.clickNoRepeat {
            finish()
        }

        smartView.setOnRefreshListener {
            // Turns load-more back on, since an earlier 200 result may have switched it off.
            smartView.setEnableLoadMore(true);
            helpVM.getProblemList(categoryId)
        }

        smartView.setOnLoadMoreListener {
            helpVM.loadMore(categoryId)
        }

        // The item is read through this.adapter because the lambda's adapter parameter shadows the
        // field.
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = this.adapter.data[position]

            SkStaticsUtil.trackIdName("page_help_detail", data.articleId.toString(), data.articleTitle)
            SkStaticsUtil.trackIdName("tap_help_category_list_item", data.articleId.toString(), data.articleTitle)
            IntentUtil.go2ProblemDetail(this,data.articleUrl);

        }
    }

    override fun loadData() {
        helpVM.getProblemList(categoryId)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_problem_list
    }
}
