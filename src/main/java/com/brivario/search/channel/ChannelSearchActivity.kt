/*
 * Searches one channel's contents by keyword and keeps a history of past keywords, shown as
 * tappable labels. A keyword from the edit box or from a label updates the history list and is
 * handed to ChannelSearchVM. The view model's content, result-code and error live data are then
 * drawn into the refreshable list and its loading view. The history is read from preferences under
 * one key and written back on destroy. Clearing the edit box hides the results and shows the
 * history again.
 */
package com.brivario.search.channel

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation

import com.mitanor.base.mvvm.BaseVmActivity
import com.mitanor.base.utils.KeyBoardUtil
import com.mitanor.base.utils.PrefUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.cyannotation.CyParam
import com.mitanor.shukeui.utils.setNoRepeatClick
import com.mitanor.shukeui.utils.showFoot
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.ClearEditText
import com.mitanor.shukeui.view.LoadingView
import com.donkingliang.labels.LabelsView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.brivario.search.R
import kotlinx.android.synthetic.main.search_activity_channel_search.*

class ChannelSearchActivity : BaseVmActivity() {
    private lateinit var searchVM: ChannelSearchVM
    private var recordList: MutableList<String>? = null
    // The first use of the adapter makes the loading view its empty view and attaches the adapter
    // to the list.
    private val adapter by lazy {
        ChannelSearchAdapter(R.layout.brivario_ui_item_enterprise_book)
            .apply {
                setEmptyView(loadingView)
                rv.adapter = this
            }
    }
    private val loadingView by lazy { LoadingView(this) }

    @CyParam
    private var id: Int = 0

    override fun initViewModel() {
        searchVM = getActivityViewModel(ChannelSearchVM::class.java)
    }

    override fun observe() {
        // A new page ends any running refresh or load-more and replaces the adapter's data.
        searchVM.contentListLiveData.observe(this) {
            smart.smartDismiss()
            adapter.setNewData(it)
        }
        searchVM.result.observe(this) {
            if (it == 100) {// 无数据

                loadingView.showEmpty(LoadingView.LoadType.CHANNEL_CONTENT_EMPTY)

            } else if (it == 200) {// 没有更多数据

                adapter.showFoot()

            }
        }

        searchVM.errorLiveData.observe(this) {
            // Only error code -1 changes the screen; other errors are ignored here.
            if (it.errorCode == -1) {
                loadingView.showInternetError()
            }
        }
    }

    override fun getLayoutId() = R.layout.search_activity_channel_search

    override fun initListener() {
        KeyBoardUtil.openKeyboard(editText)
        editText.requestFocus()
        /*检索历史*/
        recordList = if (PrefUtils.getObject("channel_search_tag") == null) ArrayList<String>() else PrefUtils.getObject("channel_search_tag") as MutableList<String>
        // Action id 3 is the keyboard's search action; returning false leaves default editor
        // handling in place.
        editText.setOnEditorActionListener { _, i, _ ->
            if (i == 3) {
                search(true)
            }
            false
        }

        arrayOf<View>(ivBack, btSearch, tvClear).setNoRepeatClick {
            when (it.id) {
                R.id.ivBack -> {
                    KeyBoardUtil.closeKeyboard(editText)
                    finish()
                }

                R.id.btSearch -> search(true)
                R.id.tvClear -> {
                    recordList?.clear()
                    loadRecord()
                }
            }
        }

        smart.setOnRefreshListener {
            search(true)
        }
        smart.setOnLoadMoreListener {
            search(false)
        }
        loadingView.setReloadListener {
            search(true)
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // This runs on every edit, but only an empty box swaps the results for the history and
            // rebuilds the labels so that new keywords show.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(editText.text.toString())) {
                    vHistory.visibility = View.VISIBLE
                    smart.visibility = View.GONE
                    loadRecord()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    // Refresh searches come from the button, the keyboard, labels, pull-to-refresh and reload, and
    // load-more passes false; an empty keyword only shows a toast and leaves the history
    // untouched.
    private fun search(isRefresh: Boolean) {
        val key = editText.text.toString()
        if (TextUtils.isEmpty(key)) {
            UIUtils.showToast("请输入关键字")
            return
        }

        vHistory.visibility = View.GONE
        smart.visibility = View.VISIBLE
        loadingView.loading()

        // 已有的相同记录移到末尾
        for (i in 0 until recordList?.size!!) {
            if (recordList!![i] == key) {
                recordList!!.removeAt(i)
                break
            }
        }
        recordList?.add(key)
        searchVM.search(isRefresh, id, key)
        KeyBoardUtil.closeKeyboard(editText)
    }

    override fun onDestroy() {
        super.onDestroy()
        // History is saved only here, so additions and clears made earlier exist only in memory
        // until the activity is destroyed.
        PrefUtils.setObject("channel_search_tag", recordList)
    }

    override fun loadData() {
        loadRecord()
        startLabelAnim()
    }

    override fun initView() {

    }
    /**标签显示动画**/
    private fun startLabelAnim() {
        // Each label grows from zero to full width and from half to full height over 249 ms, all
        // labels at once.
        val count: Int = labelsView.getChildCount()
        for (i in 0 until count) {
            val child: View = labelsView.getChildAt(i)
            child.visibility = View.VISIBLE

            val scaleAnimation = ScaleAnimation(
                0.0f, 1.0f, 0.5f,
                1.0f
            )
            scaleAnimation.interpolator = DecelerateInterpolator()
            scaleAnimation.duration = 249
            child.startAnimation(scaleAnimation)
        }
    }
    private fun loadRecord() {
        // Each label shows the history string itself.
        labelsView.setLabels(recordList) { label, position, data -> data }
        labelsView.setOnLabelClickListener { label, data, position ->
            if (data is String) {
                editText.setText(data)
                search(true)
            }
        }
    }
}
