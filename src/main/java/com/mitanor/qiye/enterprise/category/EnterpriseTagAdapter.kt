/*
 * Shows selectable tags; a click marks only the tapped tag as selected, redraws the list and then
 * calls the listener given through setOnTagClickListener.
 */
package com.mitanor.qiye.enterprise.category

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.qiye.R
import com.mitanor.shukehttp.bean.TagBean

class EnterpriseTagAdapter : BaseQuickAdapter<TagBean, BaseViewHolder>(R.layout.item_enterprise_tag) {
    /**
     * Must be set before any item is clicked, or the click throws because this lateinit is still
     * unset.
     */
    private lateinit var onTagClickListener: (position: Int) -> Unit


    init {
        setOnItemClickListener { _, _, position ->
            notifyTag(position)
            onTagClickListener.invoke(position)
        }
    }

    fun setOnTagClickListener(onTagClickListener: (position: Int) -> Unit) {
        this.onTagClickListener = onTagClickListener
    }

    fun notifyTag(position: Int) {
        data.forEach {
            it.isSelect = false
        }
        // An out-of-range position leaves every tag unselected.
        if (position < data.size) {
            data[position].isSelect = true
        }
        notifyDataSetChanged()
    }

    fun setTagData(tags: List<TagBean>) {
        // Lists longer than 8 are cut to their first 7 tags, e.g. 10 tags show 7, while exactly 8
        // tags show all 8.
        if (tags.size > 8) {
            setNewData(tags.subList(0, 7))
        } else {
            setNewData(tags)
        }

    }

    override fun convert(helper: BaseViewHolder, item: TagBean) {
        val tv = helper.getView<TextView>(com.brivario.search.R.id.tvTag)
        tv.text = item.tagTitle
        tv.isSelected = item.isSelect
    }
}
