/*
 * Gathers the home page's data into one serializable object. The list fields default to empty
 * ArrayLists and have non-null types, so callers can iterate them without null checks. The pack,
 * slide and weekly fields stay null until set.
 */
package com.mitanor.shukehttp.bean

import com.mitanor.shukebase.db.PackBean

import java.io.Serializable

/**
 * 首页信息
 */
class NewHomePageInfo : Serializable {
    var isErrorFlag = false //是否下面没有更多的信息了

    var bookList: List<HomeBookListInfo> = ArrayList()
    var contentList: List<ContentsItemBean> = ArrayList()
    var contentRecommendList: List<ContentsItemBean> = ArrayList()
    var contentTrialList: List<ContentsItemBean> = ArrayList()
    /**
     * Each entry's getItemType maps its module code to a layout type.
     */
    var homepageModuleList: List<ModuleItemType> = ArrayList()
    var tagList: List<HomeTagListInfo> = ArrayList()
    var communityOptionalPackVOs: List<PackBean>? = null //非必修课
    var communityRequiredPackVOs: List<PackBean>? = null //功课
    var slideVOs: List<SlidesBean>? = null
    var contentRecommendWeekly: ContentsItemBean? = null //每周推荐
    var tagTitle: String = ""
    var tagId: Int = 0

    companion object {
        private const val serialVersionUID: Long = -3953269493335676778
    }
}
