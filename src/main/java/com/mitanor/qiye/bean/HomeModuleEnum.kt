/*
 * Pairs each home-module code with a display label. Codes starting with C or B share the prefixes
 * that HomeModule.transfer tests on moduleNo, and the other entries are compared against
 * moduleContentType.
 */
package com.mitanor.qiye.bean

/**
 * Description:  首页模块类型
 */
enum class HomeModuleEnum(val code: String, val typeName: String) {
    C06("C06", "竖图横滑样式"),
    C07("C07", "课程四宫格样式"),
    C08("C08", "小视频样式"),
    C09("C09", "课程列表样式"),
    C10("C10", "课程课单样式"),
    C11("C11", "课程列表样式"),
    C12("C12", "训练营样式"),
    C13("C13", "课程列表样式"),

    B12("B12", "免费体验"),
    B13("B13", "编辑推荐"),
    B14("B14", "最新上线"),
    B15("B15", "精选书单"),
    B16("B16", "热门书籍"),

    BOOK("BOOK", "书籍"),
    BOOK_LIST("BOOK_LIST", "书单"),

    PACK("PACK", "课程"),
    CAMP("CAMP", "训练营"),
    PACK_LIST("PACK_LIST", "课单"),
    SHORT_VIDEO("SHORT_VIDEO", "短视频"),

    LAST_LEARN("BOOK|PACK", "最近学习");
}
