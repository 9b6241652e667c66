/*
 * Holds the string codes that name each home module and the integer style ids used as item types.
 * ModuleValue.getItemType maps a code to one of these ids, so a multi-item adapter can pick a
 * layout per module. Adding a module means adding its code here and a branch in getItemType, or it
 * gets the grid default.
 */
package com.mitanor.qiye.personal.moduleitem

/**
 * The style ids are all distinct but not contiguous (7 and 99 follow 5). Codes without their own
 * branch in getItemType, such as MODULE_CODE_PACK_LIST and MODULE_CODE_DAILY_RECOMMEND, get
 * TYPE_STYLE_GRID_2.
 */
object ModuleType {
    //顶部三个按钮
    const val MODULE_CODE_LAST_STUDY = "lastStudy"

    //书单
    const val MODULE_CODE_BOOK_LIST = "bookList"

    //书单集合
    const val MODULE_CODE_PACK_LIST = "packList"

    //编辑推荐
    const val MODULE_CODE_EDITOR_RECOMMEND = "editorRecommend"

    //每日推荐
    const val MODULE_CODE_DAILY_RECOMMEND = "dailyRecommend"

    //人气书单
    const val MODULE_CODE_HOT_PACKS = "hotPacks"

    //书籍推荐-人气书籍
    const val MODULE_CODE_HOT_BOOK = "hotBooks"

    //书籍推荐-最新上线
    const val MODULE_CODE_LATEST_ONLINE = "latestOnline"

    //书籍推荐-最新上线书籍
    const val MODULE_CODE_BOOK_LATEST_ONLINE = "latestOnlineBook"

    //营期
    const val MODULE_CODE_CAMP_TERM = "campTerm"

    //免费专区-限免专区
    const val MODULE_CODE_FREE_AREA = "freeArea"

    //免费专区-书籍限免专区
    const val MODULE_CODE_BOOK_FREE_AREA = "bookFreeArea"

    //直播专区
    const val MODULE_CODE_CHANNEL_AREA = "channelArea"


    //线性布局，左右结构
    const val TYPE_STYLE_LINEAR = 0

    //线性布局，上下结构，无简介，例如[bookList]等
    const val TYPE_STYLE_LINEAR_H = 1

    //线性布局，上下结构，无简介，例如[editorRecommend](item 无简介，但，up信息是屏占比布局)等
    const val TYPE_STYLE_LINEAR_RECOMMEND = 2

    //grid布局2列，例如[packList]等
    const val TYPE_STYLE_GRID_2 = 3

    //grid布局3列，例如[bookFreeArea]等
    const val TYPE_STYLE_GRID_3 = 4

    //grid布局4列，例如[latestOnlineBook]等
    const val TYPE_STYLE_GRID_4 = 5

    //添加顶部header
    const val TYPE_STYLE_LINEAR_CAMP = 99

    //线性布局，上下结构，无简介，例如[channelArea]等
    const val TYPE_STYLE_CHANNEL = 7
}
