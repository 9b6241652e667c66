/*
 * Binds each PackBean row with cover, keyword-marked title, summary, lesson count and a nested
 * RecyclerView of its content items. Nested adapters are cached per pack id, so rebinding a pack
 * reuses its adapter. Tapping a nested item builds a ThemeContent and posts it to the shared
 * EnterpriseShareVM's selectBean. item.isOpen drives both the arrow's selected state and whether
 * the nested list shows.
 */
package com.brivario.feelcircle.enterprise.search.fragment.pack

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.DeprecatedUtil
import com.mitanor.base.utils.ImageUtils
import com.mitanor.shukebase.bean.ThemeContent
import com.mitanor.shukeui.view.Decoration
import com.brivario.feelcircle.R
import com.brivario.feelcircle.bean.PackBean
import com.brivario.feelcircle.enterprise.search.EnterpriseShareVM

class EnterprisePackListAdapter(val context:Context,private val shareVM:EnterpriseShareVM):
    BaseQuickAdapter<PackBean, BaseViewHolder>(R.layout.feel_circle_item_enterprise_pack){

    private val options = ImageOptions.getDefaultOptions()
    private val decoration: RecyclerView.ItemDecoration = Decoration.get().hDecoration
    /**
     * Keyed by PackBean.id. This adapter only adds entries, so the map grows with each distinct
     * pack that gets bound.
     */
    private val adapterMap:HashMap<Int,EnterprisePackContentListAdapter> = HashMap()


    override fun convert(helper: BaseViewHolder, item: PackBean) {
        helper?.apply {
            val iv = getView<ImageView>(R.id.iv)
            val tvTitle = getView<TextView>(R.id.tvTitle)
            // The inverse of the content adapter: the title is grey only when a keyword is set and
            // is missing from the title. With no keyword, the title stays black.
            tvTitle.setTextColor(if(!TextUtils.isEmpty(item.keyword) && !item.title.contains(item.keyword,false)){
                Color.parseColor("#FF999999")
            } else Color.parseColor("#ff000000"))
            tvTitle.text = DeprecatedUtil.fromSpannable("# ${item.title}",item.keyword,"#FFD49F52")
            setText(R.id.tvDes,item.summary)
            getView<View>(R.id.ivArrow).isSelected = item.isOpen
            ImageUtils.loadImageRadius(iv,item.cover,options)
            setText(R.id.tvContentSize,"共${item.packAmount}课时")
            val rv: RecyclerView = getView(R.id.rv)
            // A fresh LinearLayoutManager is assigned on every bind, including rebinds of recycled
            // holders.
            rv.layoutManager = LinearLayoutManager(rv.context)
            // Rebinding a recycled holder must not stack the divider again
            if (rv.itemDecorationCount == 0)
                rv.addItemDecoration(decoration)
            //使用缓存
            var adapter:EnterprisePackContentListAdapter? = adapterMap.get(item.id)
            if(adapter == null){
                adapter = EnterprisePackContentListAdapter()
                adapterMap.put(item.id,adapter)
            }
            rv.adapter = adapter
            adapter.setNewData(item.list)
            // The listener is reset on every bind so it captures the current item. position
            // indexes item.list, the same list just handed to setNewData.
            adapter.setOnItemClickListener { _, _, position ->
                val bean = item.list.get(position)
                var themeContent = ThemeContent()
                themeContent.contentType = 2
                themeContent.id = bean.id
                // The pack title becomes the ThemeContent title and the tapped content's title
                // becomes its subtitle.
                themeContent.title = item.title
                themeContent.subTitle = bean.title
                shareVM.selectBean.postValue(themeContent)
            }

            // GONE rather than INVISIBLE, so a collapsed pack takes no space for its nested list.
            rv.visibility = if(item.isOpen) View.VISIBLE else View.GONE

        }
    }
}
