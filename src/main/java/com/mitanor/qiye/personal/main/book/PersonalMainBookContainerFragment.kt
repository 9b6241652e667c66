/*
 * Places MainBookFragment in bookContainer below the status bar and opens search when tvSearch is
 * tapped. It has no view model, data loading or observers of its own, so those overrides are left
 * empty.
 */
package com.mitanor.qiye.personal.main.book

import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.statics.TaBrowse
import com.mitanor.qiye.R
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.clickNoRepeat

@TaBrowse("page_home_book")
class PersonalMainBookContainerFragment : BaseVmFragment() {
    private val bookFragment by lazy { MainBookFragment() }
    override fun initViewModel() {
    }

    override fun initView() {
        super.initView()
        // commitAllowingStateLoss lets the swap run even after state has been saved, at the risk
        // of it being lost when the fragment is restored.
        childFragmentManager.beginTransaction().replace(R.id.bookContainer, bookFragment).commitAllowingStateLoss()
        // The top padding equals the status bar height, so the content starts beneath the status
        // bar.
        requireView().findViewById<LinearLayout>(R.id.root).setPadding(0, AppInfoUtil.getStatusHeight(), 0, 0)
    }

    override fun loadData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_personal_main_book_container
    }

    override fun observe() {
    }

    override fun initListener() {
        requireView().findViewById<AppCompatTextView>(R.id.tvSearch).clickNoRepeat {
            IntentUtil.go2Search(requireContext(), 1)
        }
    }
}
