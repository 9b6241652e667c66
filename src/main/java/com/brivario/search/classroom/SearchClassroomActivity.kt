/*
 * Runs the enterprise classroom search screen in MVP style. The screen starts on a list of saved
 * keywords and, once a search runs, hides that list and shows the results. A search can start from
 * the search button, the keyboard's search action or a tapped saved keyword, and each goes through
 * search(). search() stores the keyword in the local history before handing it to the presenter.
 * The presenter answers through showList or error, and emptying the text field reloads the history
 * labels in place of the results.
 */
package com.brivario.search.classroom

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitanor.base.BaseActivity
import com.mitanor.base.mvp.IBasePresenter
import com.mitanor.base.utils.KeyBoardUtil
import com.mitanor.shukebase.db.MaterialSearchBean
import com.mitanor.shukehttp.bean.ClassroomBean
import com.mitanor.shukehttp.bean.ClientCourseVO
import com.mitanor.shukeui.adapter.AbstractClassroomAdapter
import com.mitanor.shukeui.view.LoadingTip
import com.brivario.search.R
import com.brivario.search.db.MaterialSearchBeanDaoHelper
import kotlinx.android.synthetic.main.search_activity_classroom_search.*
import java.util.Date

/**
 * 企业课堂搜索页面
 */
class SearchClassroomActivity : BaseActivity<SearchClassroomContract.View>(), SearchClassroomContract.View, View.OnClickListener {
    /**
     * Set only in search() or a label click, so reading it before the first search would throw.
     */
    private lateinit var keyWord: String
    private var presenter: SearchClassroomContract.Presenter? = null
    /**
     * Backing list handed to the adapter in initView; showList refills this same list in place.
     */
    private val beanList: MutableList<ClientCourseVO> = mutableListOf()
    private var classroomAdapter: AbstractClassroomAdapter? = null

    override fun init() {
        // Casts the base presenter to the contract type so that search(keyWord) can be called on
        // it.
        presenter = getPresenter() as @Suppress("UNCHECKED_CAST") SearchClassroomContract.Presenter
        initView()
    }

    private fun initView() {
        loadingTip.setEmpty(LoadingTip.LoadStatus.search, "暂无企业课堂")
        rvSearch.layoutManager = LinearLayoutManager(this)
        classroomAdapter = SearchClassroomAdapter(R.layout.brivario_ui_item_enterprise_classroom, beanList)
        rvSearch.adapter = classroomAdapter
        ivBack.setOnClickListener(this)
        tvClear.setOnClickListener(this)
        tvSearch.setOnClickListener(this)
        addSearchListener()
        // startLabelAnim animates the label views that exist when it runs, so the labels are
        // loaded first.
        loadTag()
        startLabelAnim()
        editText.requestFocus()
        KeyBoardUtil.openKeyboard(editText)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.tvClear -> {
                // Deletes every saved keyword, then reloads so the emptied history shows at once.
                MaterialSearchBeanDaoHelper.getInstance().deleteAll()
                loadTag()
            }
            R.id.tvSearch -> {
                search()
            }
        }
    }

    /**
     * Replaces rather than appends, so each result resets the list; a null course list counts as
     * no results and shows the empty tip.
     */
    override fun showList(classroomBean: ClassroomBean) {
        beanList.clear()
        classroomBean.clientCourseList?.run {
            beanList.addAll(this)
        }
        if (beanList.size == 0) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty)
        } else {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish)
        }
        classroomAdapter?.setNewData(beanList)
    }

    override fun error(errorMsg: String) {
        showToast(errorMsg)
    }

    private fun loadTag() {
        val tags = MaterialSearchBeanDaoHelper.getInstance().orderAllData
        // Each label shows the saved keyword's search_name, in the order orderAllData returns.
        labelsView.setLabels(tags) { label, position, data -> data.search_name }
        labelsView.setOnLabelClickListener { label, data, position ->
            if (data is MaterialSearchBean) {
                editText.setText(data.search_name)
                keyWord = data.search_name.trim()
                search()
            }
        }
    }

    private fun search(): Boolean {
        KeyBoardUtil.closeKeyboard(editText)
        // The text is trimmed, so input made only of spaces counts as empty and shows the toast.
        keyWord = editText.text!!.toString().trim()
        if (!TextUtils.isEmpty(keyWord)) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading)
            // Writes the trimmed text back to the field; since it is not empty, the text watcher
            // does not bring the labels back.
            editText.setText(keyWord)
            val bean = MaterialSearchBean()
            bean.search_name = keyWord
            bean.searchDate = Date()
            // Every non-empty search is saved with the current time, including a repeat from a
            // tapped label.
            MaterialSearchBeanDaoHelper.getInstance().insert(bean)
            rlLabel.visibility = View.GONE
            rvSearch.visibility = View.VISIBLE
            presenter?.search(keyWord)
        } else {
            showToast("请输入关键字")
            // false tells the editor-action listener that the action was not handled.
            return false
        }
        return true
    }

    private fun startLabelAnim() {
        for (i in 0 until labelsView.childCount) {
            val child = labelsView.getChildAt(i)
            // Grows the width from 0 to full and the height from half to full, over 500 ms on a
            // decelerating curve.
            val animation = ScaleAnimation(0f, 1f, 0.5f, 1f)
            animation.interpolator = DecelerateInterpolator() //快进慢出
            animation.duration = 500
            child.startAnimation(animation)
        }
    }

    private fun addSearchListener() {
        editText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action runs a search, and its result tells the editor
                // whether the action was consumed.
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search()
                } else {
                    false
                }
            }
        })
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit that leaves the field empty switches back to the history labels and
                // clears the loading tip.
                if (editText.text!!.toString().isEmpty()) {
                    loadTag()
                    rlLabel.visibility = View.VISIBLE
                    rvSearch.visibility = View.GONE
                    loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun getPresenter(): IBasePresenter<SearchClassroomContract.View>? {
        // Builds a new presenter bound to this view whenever the base class asks for one.
        return SearchClassroomPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.search_activity_classroom_search
    }

    override fun getContext(): Context {
        return this
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard on leaving the screen, since initView opened it.
        KeyBoardUtil.closeKeyboard(editText)
    }
}
