/*
 * Course tab of the search screen: it lists pack results in a linear adapter, opens a pack's
 * detail page with a tracking event when an item is tapped, and shows the result count in its tab
 * title.
 */
package com.mitanor.qiye.personal.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.qiye.personal.adapter.PersonalPackItemLinearAdapter
import com.mitanor.qiye.personal.bean.PackSearchBean
import com.mitanor.qiye.personal.moduleitem.bean.pack.Pack
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukeui.view.LoadingView

class PersonalSearchPackFragment : PersonalBaseSearchItemFragment<Pack<PackSearchBean>>() {

    private val adapter by lazy {
        return@lazy PersonalPackItemLinearAdapter<PackSearchBean>()
    }

    override fun getRvAdapter(): BaseQuickAdapter<Pack<PackSearchBean>, BaseViewHolder> {
        return adapter
    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].extra?.let {
                SkStaticsUtil.trackIdName("tap_content_search_course_item", it.packId.toString(), it.packTitle)
                IntentUtil.go2PackDetail(requireContext(), it.packId)
            }
        }
    }

    override fun getTabTitle(): String = "课程($size)"

    fun setDataList(list: List<Pack<PackSearchBean>>) {
        // Configured before the data is set, so an empty result list shows the search-empty state
        // with the course message.
        loadingView?.showEmpty(LoadingView.LoadType.SEARCH_EMPTY, "暂无相关课程")
        // Updated so the next getTabTitle call shows it; the host refreshes the tab strip after
        // calling this method.
        size = list.size
        adapter.setNewData(list)
    }

    var size = 0

}
