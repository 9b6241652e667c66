/*
 * Shows a paged list of books for the special area type named by the "value" extra, with load-more
 * on smartView. Each page from vm is wrapped as Book items. Page 1 replaces the adapter data and
 * later pages are appended. Error code 20009 switches the empty view to an out-of-date state, and
 * any other error shows a toast. Tapping a row opens the book detail or the player, depending on
 * its lockStatus.
 */
package com.mitanor.qiye.enterprise.specialarea

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitanor.base.mvvm.BaseVmActivity
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.adapter.EnterpriseBookItemLinearAdapter
import com.mitanor.qiye.enterprise.bean.SpecialArea
import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukeui.utils.setNoRepeatClick
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.Decorate
import com.mitanor.shukeui.view.LoadingView
import kotlinx.android.synthetic.main.activity_special_area.*

class SpecialAreaActivity : BaseVmActivity() {
    private val vm: SpecialAreaVM by lazy {
        getActivityViewModel(SpecialAreaVM::class.java)
    }
    private var loadingView: LoadingView? = null
    // The loading view starts in its loading state and serves as the adapter's empty view; it is
    // built on first access in initView.
    private val adapter: EnterpriseBookItemLinearAdapter<SpecialArea> by lazy {
        EnterpriseBookItemLinearAdapter<SpecialArea>().apply {
            loadingView = LoadingView(this@SpecialAreaActivity).apply {
                loading()
            }
            setEmptyView(loadingView)
        }
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).addItemDecoration(Decorate(0, 24))
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }

    override fun observe() {
        vm.errorLiveData.observe(this) {
            // 20009: the special area is out of date
            if (it.errorCode == 20009) {
                adapter.isUseEmpty(true)
                loadingView?.showEmpty(LoadingView.LoadType.SPECIAL_OUT_DATE, it.errorMessage)
                smartView.smartDismiss()
            } else {
                UIUtils.showToast(it.errorMessage)
                finishReq()
            }
        }
        vm.list.observe(this) { page ->
            val list = arrayListOf<Book<SpecialArea>>()
            page.list.forEach {
                list.add(Book.transfer(it))
            }
            // For example, page 1 with 30 items replaces the rows and keeps load-more on, while
            // page 2 with 12 items is appended and, being shorter than 30, ends load-more.
            if (page.pageNum == 1) {
                adapter.setNewData(list)
            } else {
                adapter.addData(list)
            }
            if (page.list.size < 30) {
                smartView.finishLoadMoreWithNoMoreData()
            }
            finishReq()
        }
    }

    override fun initListener() {
        arrayOf(ivBack, ivSearch).setNoRepeatClick {
            when (it.id) {
                R.id.ivBack -> {
                    finish()
                }
                R.id.ivSearch -> {
                    IntentUtil.go2EnterpriseSearchBook(this)
                }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val bookData = adapter.data[position] as Book
            bookData.extra?.run {
                // lockStatus 0 opens the detail page; any other value goes straight to the player
                // with contentId and 1.
                if (lockStatus == 0) {
                    IntentUtil.go2BookDetail(this@SpecialAreaActivity, this.contentId)
                } else {
                    val p = PlayerParameter(this.contentId, 1)
                    IntentUtil.go2Player(this@SpecialAreaActivity, p)
                }
            }
        }
        smartView.setOnLoadMoreListener {
            vm.nextPage()
        }
    }

    override fun loadData() {
        // With no extra, nothing is requested. An extra that matches no SpecialAreaType constant
        // makes valueOf throw IllegalArgumentException.
        val specialType = intent.getStringExtra("value")
        specialType?.let {
            loadingView?.loading()
            val type = SpecialAreaType.valueOf(it)
            tvTitle.text = type.typeName
            vm.getSpecialAreaList(type)
        }
    }

    override fun getLayoutId() = R.layout.activity_special_area

    // Runs after every page and after non-20009 errors; it stops the refresh or load-more
    // animation and sets the default empty state for when no rows exist.
    private fun finishReq() {
        smartView.smartDismiss()
        loadingView?.showEmpty(LoadingView.LoadType.DATA_EMPTY_DEFAULT)
    }
}
