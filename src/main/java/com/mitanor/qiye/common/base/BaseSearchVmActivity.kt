/*
 * Hosts a search screen made of a text field, a label panel of past keywords and a container for
 * the subclass's result fragment. Submitting a non-blank keyword moves it to the front of the
 * history, hides the labels, shows the container and calls the fragment's search. Emptying the
 * field brings the labels back. History is read from PrefUtils under getRecordKey in initView and
 * written back in onDestroy, so changes made in between exist only in recordList.
 */
package com.mitanor.qiye.common.base

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation

import com.mitanor.base.utils.KeyBoardUtil
import com.mitanor.base.utils.PrefUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukeui.utils.clickNoRepeat
import kotlinx.android.synthetic.main.activity_search_base.*

abstract class BaseSearchVmActivity : ThemeBaseActivity() {

    private var searchFragment: BaseSearchFragment? = null
    private var keyWord = ""
    // Search history, newest first; null until initView reads it.
    private var recordList: MutableList<String>? = null
    override fun observe() {

    }

    override fun getLayoutId() = R.layout.activity_search_base

    override fun initView() {
        searchFragment = getFragment()
        searchFragment?.let {
            // commitNow runs the transaction at once, so the fragment is attached before any
            // search call reaches it.
            supportFragmentManager.beginTransaction().replace(R.id.fl, it).commitNowAllowingStateLoss()
        }
        editText.requestFocus()
        KeyBoardUtil.openKeyboard(editText)
        // With no stored value the history starts empty; otherwise the stored object is cast to a
        // mutable string list.
        recordList =
            if (PrefUtils.getObject(getRecordKey()) == null) ArrayList() else PrefUtils.getObject(getRecordKey()) as MutableList<String>?
    }


    override fun initListener() {
        ivBack.clickNoRepeat { finish() }
        tvSearch.clickNoRepeat { checkSearch() }
        // Empties only the in-memory history and redraws the labels; the stored copy is
        // overwritten in onDestroy.
        tvClear.clickNoRepeat {
            recordList?.clear()
            loadRecord()
        }
        initEdit()
    }

    private fun checkSearch() {
        KeyBoardUtil.closeKeyboard(editText)
        // Trimmed, so " cat " is stored and searched as "cat", and a field of only spaces counts
        // as empty.
        keyWord = editText.text!!.toString().trim()
        if (TextUtils.isEmpty(keyWord)) {
            UIUtils.showToast("请输入关键字")
        } else {
            // Removes an earlier copy so that inserting at index 0 moves the keyword to the front:
            // history [a, b, c] searched for b becomes [b, a, c].
            for (i in 0 until recordList!!.size) {
                if (recordList!![i] == keyWord) {
                    recordList!!.removeAt(i)
                    break
                }
            }
            recordList?.add(0, keyWord)
            rlLabel.visibility = View.INVISIBLE
            fl.visibility = View.VISIBLE
            searchFragment?.search(keyWord)
        }
    }

    private fun initEdit() {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only an empty field acts here, so typing alone never switches the view back from
                // the labels to the results.
                if (TextUtils.isEmpty(editText.text.toString())) {
                    rlLabel.visibility = View.VISIBLE
                    fl.visibility = View.INVISIBLE
                    loadRecord()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        editText.hint = getHint()
    }

    override fun loadData() {
        loadRecord()
        startLabelAnim()
    }

    private fun startLabelAnim() {
        for (i in 0 until labelsView.childCount) {
            val view = labelsView.getChildAt(i)
            view.visibility = View.VISIBLE
            // Scales X from 0 to 1 and Y from 0.5 to 1 about the view's top-left corner.
            val animation = ScaleAnimation(
                0f, 1f, 0.5f,
                1f
            )
            animation.interpolator = DecelerateInterpolator()
            animation.duration = (249).toLong() //动画持续时间
            view.startAnimation(animation)
        }
    }

    private fun loadRecord() {
        labelsView.setLabels(
            recordList
        ) { label, position, data -> data }
        labelsView.setOnLabelClickListener { label, data, position ->
            if (data is String) {
                // The text is non-empty, so the watcher leaves the views alone and checkSearch
                // then submits the keyword.
                editText.setText(data)
                checkSearch()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        KeyBoardUtil.closeKeyboard(editText)
    }

    override fun onDestroy() {
        super.onDestroy()
        // History is saved only here, so it persists only when the activity reaches onDestroy.
        PrefUtils.setObject(getRecordKey(), recordList)
    }

    abstract fun getFragment(): BaseSearchFragment

    abstract fun getHint(): String

    abstract fun getRecordKey(): String
}
