/*
 * Filters a list of assignments, handed over by the Intent, by title keyword and shows the matches
 * in a RecyclerView. No request is made here; each search filters the list held in memory. The
 * user searches with the keyboard's search action, which calls refreshData. refreshData fills
 * searchList and gives it to SearchExerciseAdapter, and it switches between the result list and an
 * empty-state LoadingTip. HomeWorkEvent messages arriving on the main thread update a matching
 * assignment's status and rerun the last search, so the rows stay current after the user returns
 * from an assignment.
 */
package com.brivario.search.homework

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.mitanor.base.BaseActivity
import com.mitanor.base.mvp.BlankContract
import com.mitanor.base.mvp.BlankPresenter
import com.mitanor.base.mvp.IBasePresenter
import com.mitanor.base.utils.KeyBoardUtil
import com.mitanor.base.utils.UIUtils
import com.mitanor.shukebase.event.HomeWorkEvent
import com.mitanor.shukehttp.bean.AssignmentsBean
import com.mitanor.shukeui.view.LoadingTip
import com.brivario.search.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.search_activity_home_work_search.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeWorkSearchActivity : BaseActivity<BlankContract.View>(), BlankContract.View, View.OnClickListener {
    /**
     * Full unfiltered list read in onCreate; onEvent changes entries in it and reorders them.
     */
    private var assignmentsBeansList: MutableList<AssignmentsBean>? = null
    private var mAdapter: SearchExerciseAdapter? = null
    /**
     * The single list instance handed to the adapter on every search; refreshData clears and
     * refills it rather than making a new one.
     */
    private val searchList: MutableList<AssignmentsBean> = ArrayList()
    private var keyWord: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The search source is whatever list the caller put under "exerciseList".
        val list = intent.getSerializableExtra("exerciseList") as MutableList<AssignmentsBean>
        assignmentsBeansList = list
        setListener()
    }

    override fun getPresenter(): IBasePresenter<BlankContract.View> {
        return BlankPresenter(this)
    }

    override fun getContext(): Context {
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.search_activity_home_work_search
    }

    override fun init() {}
    private fun setListener() {
        val mLayoutManager = LinearLayoutManager(UIUtils.getContext())
        recyclerView.layoutManager = mLayoutManager
        mAdapter = SearchExerciseAdapter(R.layout.brivario_ui_item_exercise_book)
        recyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(this).showLastDivider()
                .paintProvider(mAdapter!!)
                .build())
        recyclerView.adapter = mAdapter
        KeyBoardUtil.openKeyboard(name_edit)
        name_edit.requestFocus()
        // Only IME_ACTION_SEARCH is handled; returning true marks the action consumed, and every
        // other action returns false so the default handling still runs.
        name_edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyBoardUtil.closeKeyboard(name_edit)
                // Removes leading and trailing characters up to and including the space character,
                // so "  Unit 3 " becomes "Unit 3".
                keyWord = name_edit.text.toString().trim { it <= ' ' }
                if (!TextUtils.isEmpty(keyWord)) {
                    refreshData(keyWord)
                    return@setOnEditorActionListener true
                } else {
                    // A blank keyword only shows a prompt toast; the current results stay on
                    // screen.
                    UIUtils.showToast("请输入关键字")
                    return@setOnEditorActionListener false
                }
            }
            false
        }
        name_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Emptying the field hides the result list and resets the tip to finish; the adapter
            // data is kept until the next search.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (name_edit.text.toString().isEmpty()) {
                    loading_tip.setLoadingTip(LoadingTip.LoadStatus.finish)
                    pull_refresh.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        cancle_text.setOnClickListener(this)
    }

    /**
     * 刷新数据
     * @param keyWord 关键字
     */
    private fun refreshData(keyWord: String?) {
        // Clearing first stops matches from the previous keyword from piling up, because the same
        // list object is refilled.
        searchList.clear()
        for (assignmentsBean in assignmentsBeansList!!) {
            if (!TextUtils.isEmpty(assignmentsBean.title)) {
                // Case-sensitive substring match: "Unit" matches "Unit 3 Review" but not "unit 3";
                // entries with an empty title are skipped.
                if (assignmentsBean.title!!.contains(keyWord!!)) {
                    searchList.add(assignmentsBean)
                }
            }
        }
        // With matches, the list is shown and the tip hidden. Otherwise the adapter is given the
        // empty list so stale rows disappear, and the tip shows the empty-search image and text.
        if (searchList.isNotEmpty()) {
            loading_tip.visibility = View.GONE
            pull_refresh.visibility = View.VISIBLE
            loading_tip.setLoadingTip(LoadingTip.LoadStatus.finish)
            mAdapter!!.setNewData(searchList)
        } else {
            pull_refresh.visibility = View.GONE
            mAdapter!!.setNewData(searchList)
            loading_tip.setImageTiplogo(R.mipmap.brivario_ui_empty_search)
            loading_tip.setTips(UIUtils.getString(R.string.search_no_search))
            loading_tip.setLoadingTip(LoadingTip.LoadStatus.empty)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: HomeWorkEvent) {
        //会有bean为null的情况
        val bean = assignmentsBeansList?.firstOrNull { it.assignmentId == msg.assignmentId }
        if (bean != null) {
            // Removing and re-adding moves the updated bean to the end of the list, so after the
            // refresh it appears last among the matches.
            assignmentsBeansList?.remove(bean)
            bean.assignmentStatus = if (msg.isPassed) "passed" else "notPassed"
            assignmentsBeansList?.add(bean)
            // Reruns the last keyword; skipped while no search has been made and keyWord is null.
            if (keyWord != null) {
                refreshData(keyWord)
            }
        }
    }

    /**
     * Only the cancel text is handled: it closes the keyboard and then finishes the screen.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.cancle_text -> {
                KeyBoardUtil.closeKeyboard(name_edit)
                finish()
            }
            else -> {
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the screen loses the foreground, not only on cancel.
        KeyBoardUtil.closeKeyboard(name_edit)
    }
}
