/*
 * Filter popup for a personal list with three tag groups: sort, free/price and read status, whose
 * contents depend on type. Each group is a TagBean list whose isSelect flags hold the current
 * choice. setLabel draws the lists into LabelsView rows, and initSelectTag copies the flagged
 * beans into selectTag. A click goes through notifySelectTag, which updates the flags, selectTag
 * and the rows, then runs the tag click callback and dismisses. A sort row owned by the caller
 * (fragmentSortTag) shares sortList and is kept in step with the popup's own sort row.
 */
package com.mitanor.qiye.personal.common

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.mitanor.qiye.R
import com.mitanor.qiye.utils.AppUtils
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.bean.TagBean
import com.mitanor.shukeui.utils.clickNoRepeat
import com.donkingliang.labels.LabelsView

/**
 * type picks the list contents and the tracking event names; only TYPE_PACK and TYPE_BOOK are
 * matched explicitly.
 */
class PersonalTagPop(
    val context: Context,
    width: Int,
    height: Int,
    val type: Int = TYPE_PACK
) : PopupWindow(width, height) {

    private var sortTag : LabelsView? = null
    private var freeTag : LabelsView? = null
    private var allTag : LabelsView? = null
    /**
     * A sort row outside the popup, passed in through initData; it draws the same sortList and its
     * clicks take the same path as sortTag.
     */
    private var fragmentSortTag: LabelsView? = null

    /**
     * lateinit, so setTagClickListener must be called before any label is clicked, otherwise the
     * invoke in the click handlers throws UninitializedPropertyAccessException.
     */
    private lateinit var onTagClickListener: () -> Unit

    fun setTagClickListener(onTagClickListener: () -> Unit) {
        this.onTagClickListener = onTagClickListener
    }

    //0 排序 1 免费  2 阅读情况
    @get:JvmName("selectTagArray") @set:JvmName("selectTagArray")
    var selectTag = Array<TagBean?>(3) { null }
    /**
     * The accessors of selectTag are renamed on the JVM so they don't clash with these explicit
     * getSelectTag/setSelectTag functions.
     */
    fun getSelectTag() = selectTag

    /**
     * Replaces the array only; the lists' isSelect flags are untouched, and the next initSelectTag
     * overwrites the slots from those flags.
     */
    fun setSelectTag(selectTag: Array<TagBean?>) {
        this.selectTag = selectTag
    }

    /**
     * Both sort tags exist for every type; tagId 0 is preselected, so sortType starts at 0.
     */
    private val sortList = mutableListOf<TagBean>().apply {
        add(
            TagBean().apply {
                isSelect = true
                tagId = 0
                tagTitle = "最新"
            }
        )
        add(
            TagBean().apply {
                isSelect = false
                tagId = 1
                tagTitle = "最热"
            }
        )
    }

    /**
     * TYPE_BOOK gets two entries and every other type three; in both, tagId 0 is preselected and
     * tagId equals list position, so freeType read after a click equals the clicked position.
     */
    private val freeList =
        if(type == TYPE_BOOK) {
            mutableListOf<TagBean>().apply {
                add(
                    TagBean().apply {
                        isSelect = true
                        tagId = 0
                        tagTitle = "不限免费"
                    }
                )
                add(
                    TagBean().apply {
                        isSelect = false
                        tagId = 1
                        tagTitle = "免费"
                    }
                )
            }
        }else {
            mutableListOf<TagBean>().apply {
                add(
                    TagBean().apply {
                        isSelect = true
                        tagId = 0
                        tagTitle = "不限价格"
                    }
                )
                add(
                    TagBean().apply {
                        isSelect = false
                        tagId = 1
                        tagTitle = "免费"
                    }
                )
                add(
                    TagBean().apply {
                        isSelect = false
                        tagId = 2
                        tagTitle = "付费"
                    }
                )
            }
        }

    /**
     * var because initData(allList, ...) replaces it; for non-book types it starts empty, leaving
     * the third row blank and selectTag[2] null until then.
     */
    private var allList =
        if(type == TYPE_BOOK){
            mutableListOf<TagBean>().apply {
                add(
                    TagBean().apply {
                        isSelect = true
                        tagId = 0
                        tagTitle = "不限已读"
                    }
                )
                add(
                    TagBean().apply {
                        isSelect = false
                        tagId = 1
                        tagTitle = "隐藏已读"
                    }
                )
            }
        }else{
            mutableListOf()
        }


    val isFreeVisible: Boolean
        /**
         * Getter renamed to freeVisible on the JVM so it doesn't clash with the isFreeVisible()
         * function below.
         */
        @JvmName("freeVisible") get() = isFreeVisible()

    /**
     * Non-book popups always show the free row; book popups hide it when
     * AppInfoUtil.isQiYeVersion() or AppUtils.isVip() is true.
     */
    fun isFreeVisible(): Boolean {

         if (type != TYPE_BOOK) {
             return true
         }

        return !AppInfoUtil.isQiYeVersion() && !AppUtils.isVip()
    }

    /**
     * Runs after the three lists are built because it follows them in declaration order; it only
     * wires the layout, and the label rows stay empty until initData.
     */
    init {
        //设置弹出菜单演示效果
        animationStyle = R.style.pop_animation
        val popView = View.inflate(context, R.layout.pop_personal_category_tag, null)
        contentView = popView
        sortTag = contentView.findViewById(R.id.sortTag)
        freeTag = contentView.findViewById(R.id.freeTag)
        allTag = contentView.findViewById(R.id.allTag)
        val tvClose = contentView.findViewById<View>(R.id.tvClose)
        tvClose.clickNoRepeat {
            dismiss()
        }
        //外部可点击
        isOutsideTouchable = true
        freeTag?.visibility = if (isFreeVisible()) View.VISIBLE else View.GONE
        // PopupWindow.setTouchModal exists only from API 29.
        if (Build.VERSION.SDK_INT >= 29) {
            isTouchModal = true
        }
    }

    var sortType: Int
        get() = selectTag[0]?.tagId ?: 0
        /**
         * Reads fall back to 0 when the slot is null; the setter is renamed on the JVM because
         * setSortType(Int) is declared below.
         */
        @JvmName("sortTypeValue") set(value) = setSortType(value)

    var freeType: Int
        get() = selectTag[1]?.tagId ?: 0
        @JvmName("freeTypeValue") set(value) = setFreeType(value)

    /**
     * Flags the bean whose tagId equals sortType, e.g. setSortType(1) flags the second tag and
     * stores it in selectTag[0]; an unknown id clears every flag and stores null. Rows are not
     * redrawn here, so call refresh to show the change.
     */
    fun setSortType(sortType: Int) {
        sortList.forEach {
            it.run {
                isSelect = sortType == it.tagId
            }
        }
        selectTag[0] = sortList.firstOrNull { it.isSelect }
    }

    /**
     * Same as setSortType, applied to the free row and slot 1.
     */
    fun setFreeType(freeType: Int) {
        freeList.forEach {
            it.run {
                isSelect = freeType == it.tagId
            }
        }
        selectTag[1] = freeList.firstOrNull { it.isSelect }
    }

    /**
     * Must run before the popup is used: draws the rows, seeds selectTag from the flags and
     * installs the click listeners. This overload also swaps in the caller's list for the third
     * row.
     */
    fun initData(allList: MutableList<TagBean>, sortTag: LabelsView) {
        this.allList = allList
        fragmentSortTag = sortTag
        setLabel()
        initSelectTag()
        initListener()
    }

    /**
     * Keeps the default allList built for type.
     */
    fun initData(sortTag: LabelsView) {
        fragmentSortTag = sortTag
        setLabel()
        initSelectTag()
        initListener()
    }

    /**
     * Redraws and re-seeds selectTag after flags changed outside a click; the listeners installed
     * by initData stay in place.
     */
    fun refresh(){
        setLabel()
        initSelectTag()
    }

    private fun setLabel() {
        // The text provider records the index of the flagged bean while labels are built;
        // setSelects then highlights it, or index 0 when nothing is flagged.
        var sortSelect = 0
        val sortLabelTextProvider = LabelsView.LabelTextProvider<TagBean> { label, position, data ->
            if(data?.isSelect == true) {
                sortSelect = position
            }
            (data as TagBean).tagTitle
        }
        sortTag?.setLabels<TagBean>(sortList, sortLabelTextProvider)
        // Same provider and list for the outer row, so both sort rows draw the same labels and
        // highlight.
        fragmentSortTag?.setLabels<TagBean>(sortList, sortLabelTextProvider)
        sortTag?.setSelects(sortSelect)
        fragmentSortTag?.setSelects(sortSelect)
        var freeSelect = 0
        freeTag?.setLabels<TagBean>(
            freeList
        ) { label, position, data ->
            if (data?.isSelect == true) {
                freeSelect = position
            }
            data.tagTitle
        }
        freeTag?.setSelects(freeSelect)
        var allSelect = 0
        allTag?.setLabels<TagBean>(
            allList
        ) { label, position, data ->
            if (data?.isSelect == true) {
                allSelect = position
            }
            data?.tagTitle
        }
        allTag?.setSelects(allSelect)
    }

    private fun initListener() {

        sortTag?.setOnLabelClickListener(object :LabelsView.OnLabelClickListener{
            override fun onLabelClick(label: TextView?, data: Any?, position: Int) {
                // The event name depends on type and on whether the first sort tag was clicked; an
                // unmatched type yields an empty name.
                val eventName = when(type) {
                    TYPE_PACK -> if(position == 0) "tap_course_category_new" else "tap_course_category_hot"
                    TYPE_BOOK -> if(position == 0) "tap_book_list_new" else "tap_book_list_hot"
                    else -> ""
                }
                SkStaticsUtil.trackEvent(eventName)
                // The selection is stored before the callback runs, so the callback can read
                // sortType.
                notifySelectTag(SORT_TAG_TYPE, position)
                onTagClickListener.invoke()
                dismiss()
            }

        })

        // Clicks on the outer row also update the popup's own sort row through notifySelectTag.
        fragmentSortTag?.setOnLabelClickListener(object :LabelsView.OnLabelClickListener{
            override fun onLabelClick(label: TextView?, data: Any?, position: Int) {
                val eventName = when(type) {
                    TYPE_PACK -> if(position == 0) "tap_course_category_new" else "tap_course_category_hot"
                    TYPE_BOOK -> if(position == 0) "tap_book_list_new" else "tap_book_list_hot"
                    else -> ""
                }
                SkStaticsUtil.trackEvent(eventName)
                notifySelectTag(SORT_TAG_TYPE, position)
                onTagClickListener.invoke()
                dismiss()
            }

        })

        freeTag?.setOnLabelClickListener(object :LabelsView.OnLabelClickListener{
            override fun onLabelClick(label: TextView?, data: Any?, position: Int) {
                // Only the entry at position 1 is tracked; other positions just change the
                // selection.
                if (position == 1) {
                    val eventName = when(type) {
                        TYPE_PACK -> "tap_course_category_filter_free"
                        TYPE_BOOK -> "tap_book_list_filter_free"
                        else -> ""
                    }
                    SkStaticsUtil.trackEvent(eventName)
                }
                notifySelectTag(FREE_TAG_TYPE, position)
                onTagClickListener.invoke()
                dismiss()
            }

        })
        allTag?.setOnLabelClickListener(object :LabelsView.OnLabelClickListener{
            override fun onLabelClick(label: TextView?, data: Any?, position: Int) {
                // Pack popups log the clicked tag's id and title; every other type logs the
                // read-filter event.
                if(type == TYPE_PACK) {
                    val tag = allList[position]
                    SkStaticsUtil.trackIdName("tap_course_category_filter_tag", tag.tagId.toString(), tag.tagTitle)
                }else{
                    SkStaticsUtil.trackEvent("tap_book_list_filter_read")
                }
                notifySelectTag(ALL_TAG_TYPE, position)
                onTagClickListener.invoke()
                dismiss()
            }

        })
    }


    /**
     * If several beans are flagged the last one wins; if none is, the slot keeps its previous
     * value.
     */
    private fun initSelectTag() {
        sortList.forEach {
            if (it.isSelect) {
                selectTag[0] = it
            }
        }
        freeList.forEach {
            if (it.isSelect) {
                selectTag[1] = it
            }
        }
        allList.forEach {
            if (it.isSelect) {
                selectTag[2] = it
            }
        }
    }

    /**
     * Positions at or past the end of the group's list are ignored. Example: a sort click at
     * position 1 stores sortList[1] in slot 0 and highlights index 1 in both sort rows.
     */
    private fun notifySelectTag(
        tagType: Int,
        position: Int
    ) {
        when (tagType) {
            SORT_TAG_TYPE -> {
                if(position >= sortList.size) {
                    return
                }
                selectTag[0] = sortList[position]
                notifySelectList(position, sortList, sortTag)
                notifySelectList(position, sortList, fragmentSortTag)
            }
            FREE_TAG_TYPE -> {
                if(position >= freeList.size) {
                    return
                }
                notifySelectList(position, freeList, freeTag)
                selectTag[1] = freeList[position]
            }
            ALL_TAG_TYPE -> {
                if(position >= allList.size) {
                    return
                }
                selectTag[2] = allList[position]
                notifySelectList(position, allList, allTag)
            }
        }
    }

    /**
     * Leaves exactly one bean flagged, so later setLabel and initSelectTag calls reproduce this
     * choice; the view is null when that row is absent.
     */
    private fun notifySelectList(selectIndex: Int, list: MutableList<TagBean>, labelsView: LabelsView?) {
       if(selectIndex >= list.size) return
        list.forEach {
            it.isSelect = false
        }
        list[selectIndex].isSelect = true
       labelsView?.setSelects(selectIndex)
    }

    /**
     * Group ids and popup types are separate sets of values; the code only compares them for
     * equality.
     */
    companion object {
        const val SORT_TAG_TYPE = 100
        const val FREE_TAG_TYPE = 200
        const val ALL_TAG_TYPE = 300
        const val TYPE_PACK = 888
        const val TYPE_BOOK = 999
    }
}
