/*
 * Binds each pack row together with an inner list of its contents, whose visibility follows the
 * pack's isOpen flag. One content adapter is kept per pack id, so rebinding a pack reuses the
 * adapter that already shows its contents. Tapping a content row turns it into a ThemeContent and
 * posts it to the shared view model's selectBean, which is how a choice leaves this list.
 */
package com.brivario.feelcircle.personal.search.fragment.pack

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
import com.brivario.feelcircle.personal.search.PersonalShareVM

class PersonalPackListAdapter(val context: Context, private val shareVM: PersonalShareVM) :BaseQuickAdapter<PackBean,BaseViewHolder>(R.layout.feel_circle_item_personal_pack){
    private val options = ImageOptions.getDefaultOptions()
    private val decoration: RecyclerView.ItemDecoration =   Decoration.get().hDecoration
    /**
     * Keyed by pack id; an entry is added the first time each id is bound and is never removed
     * here.
     */
    private val adapterMap=HashMap<Int,PersonalPackContentListAdapter>()

    override fun convert(helper: BaseViewHolder, item: PackBean) {

        val iv = helper.getView<ImageView>(R.id.iv)
        val tv = helper.getView<TextView>(R.id.tvTitle)
        // This is the opposite rule to the content rows: the title turns grey only when a keyword
        // is given and missing from it, so with no keyword every title stays black.
        tv.setTextColor((Color.parseColor(if (!TextUtils.isEmpty(item.keyword) && !item.title.contains(item.keyword))"#FF999999" else "#ff000000")))
        tv.text=DeprecatedUtil.fromSpannable("# "+item.title,item.keyword, "#FFE7A208")
        helper.setText(R.id.tvDes, item.summary)
        val ivIsClick = helper.getView<View>(R.id.ivArrow)
        ivIsClick.isSelected = item.isOpen
        ImageUtils.loadImageRadius(iv, item.cover, options)
        helper.setText(R.id.tvContentSize,"共${item.packAmount}课时")

        val rv = helper.getView<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(rv.context)
        // Rebinding a recycled holder must not stack the divider again
        if (rv.itemDecorationCount == 0)
            rv.addItemDecoration(decoration)
        var adapter = adapterMap.get(item.id)
        if(adapter==null){
            adapter = PersonalPackContentListAdapter()
            adapterMap.put(item.id,adapter)
        }
        rv.adapter = adapter
        adapter.setNewData(item.list)
        // Set again on every bind so the closure uses the current item's list; i1 indexes that
        // list.
        adapter.setOnItemClickListener { adapter1, view, i1 ->
            val bean = item.list[i1]
            val themeContent=ThemeContent()
            themeContent.contentType=2
            themeContent.id=bean.id
            // The pack title becomes the heading and the content title the subtitle.
            themeContent.title=item.title
            themeContent.subTitle=bean.title
            shareVM.selectBean.postValue(themeContent)

        }


        if (item.isOpen)
            rv.visibility = View.VISIBLE
        else
            rv.visibility = View.GONE
    }
}
