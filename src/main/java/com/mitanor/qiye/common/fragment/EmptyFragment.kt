/*
 * Supplies only a layout, and every loading and lifecycle hook is empty. Each instance therefore
 * holds no state and never loads anything, so the pager can create one per tab at no cost.
 */
package com.mitanor.qiye.common.fragment

import android.os.Bundle
import com.mitanor.base.mvvm.BaseFragment
import com.mitanor.qiye.R

/**
 * Blank page. The enterprise book tab gives one per tab to its ViewPager, which then only drives
 * the tab strip while the real pages are shown in a container of their own.
 */
class EmptyFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_empty

    override fun initView() {
    }

    override fun initListener() {
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun loadData() {
    }

    override fun stopLoadData() {
    }
}
