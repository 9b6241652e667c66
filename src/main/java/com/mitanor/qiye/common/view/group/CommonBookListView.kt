/*
 * Titled group view that shows Book items in a vertical list inside the group_hrecyclerview child
 * layout. The adapter is chosen once, on first use: the edit adapter when isEdit is true,
 * otherwise the enterprise or personal adapter depending on AppInfoUtil.isQiYeVersion(). setValue
 * sets up the recycler, attaches that adapter, installs a click listener and loads the list.
 */
package com.mitanor.qiye.common.view.group

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.qiye.R
import com.mitanor.qiye.common.view.group.adapter.EditRecommendAdapter
import com.mitanor.qiye.enterprise.adapter.EnterpriseBookItemLinearAdapter
import com.mitanor.qiye.personal.adapter.PersonalBookItemLinearAdapter
import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.view.Decorate
import com.mitanor.shukeui.view.GroupTitleView
import com.mitanor.shukeui.view.HRecyclerView

//一般是垂直竖向的列表
class CommonBookListView<T> : GroupTitleView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Must be set before the first setValue call; once the lazy adapter is built, changing this
     * flag has no effect.
     */
    var isEdit = false
    override val childLayoutId get() = R.layout.group_hrecyclerview

    private val adapter: BaseQuickAdapter<Book<T>, BaseViewHolder> by lazy {
        if (isEdit) EditRecommendAdapter<T>()
        else {
            if (AppInfoUtil.isQiYeVersion()) EnterpriseBookItemLinearAdapter<T>()
            else PersonalBookItemLinearAdapter<T>()
        }
    }

    fun setValue(
        uiList: List<Book<T>>?,
        onItemClick: ((T) -> Unit)? = null
    ) {
        findV<HRecyclerView>(R.id.mHRecyclerView)?.apply {
            hTouchAble = true
            // The spacing decoration is added only on the first setValue call.
            if (itemDecorationCount == 0) addItemDecoration(Decorate(0, 10))
            layoutManager = LinearLayoutManager(context)
            adapter = this@CommonBookListView.adapter
        }

        // This listener replaces the previous one on every call.
        adapter.setOnItemClickListener { adapter, view, position ->
            val dataObj = uiList?.get(position)
            dataObj?.extra?.let { onItemClick?.invoke(it) }
        }

        adapter.setNewData(uiList)
    }

}
