/*
 * Turns a home-page module's string code into the integer view type that a multi-item list adapter
 * uses to pick a layout. The code sits in a private field, and getItemType reads it on every call,
 * passing it through a when over the code and type constants paired in the companion object. Each
 * mapped type equals the digits of its code: "013" gives 13.
 */
package com.mitanor.shukehttp.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

class ModuleItemType : Serializable, MultiItemEntity {
    /**
     * Private and nullable; a null or unlisted code reaches the else branch and yields
     * ITEM_TYPE_DEFAULT, -1.
     */
    private var moduleCode: String? = null

    /**
     * Codes are zero-padded Strings compared by equality, so "5" does not match "005" and gives
     * -1.
     */
    companion object {
        const val ITEM_TYPE_DEFAULT = -1
        const val ITEM_TYPE_VIP = 8
        const val ITEM_TYPE_EXPERIENCE = 10
        const val ITEM_TYPE_CODE_PACK_LIST = 11
        const val ITEM_TYPE_CODE_NEW_BOOK_LIST = 12
        const val ITEM_TYPE_WEEK_RECOMMEND = 13
        const val ITEM_TYPE_CODE_CLASSIFY = 14
        const val ITEM_TYPE_CODE_PACK_OPTION_LIST = 15
        const val ITEM_TYPE_CODE_BOOK_LIST = 16

        const val MODULE_CODE_BANNER_LIST = "009" //banner
        const val MODULE_CODE_RECOMMEND_LIST = "005"
        const val ITEM_TYPE_CODE_RECOMMEND_LIST = 5

        const val ITEM_TYPE_CODE_BANNER_LIST = 9
        const val MODULE_CODE_VIP = "008" //VIP模块
        const val MODULE_CODE_EXPERIENCE = "010" //先导课列表
        const val MODULE_CODE_PACK_LIST = "011" //让课程说话
        const val MODULE_CODE_NEW_BOOK_LIST = "012"
        const val MODULE_CODE_WEEK_RECOMMEND = "013" //每周推荐
        const val MODULE_CODE_CLASSIFY = "014"
        const val MODULE_CODE_PACK_OPTION_LIST = "015"
        const val MODULE_CODE_BOOK_LIST = "016"
    }

    // MODULE_CODE_VIP is not mapped and falls back to ITEM_TYPE_DEFAULT
    override fun getItemType(): Int = when (moduleCode) {
            MODULE_CODE_RECOMMEND_LIST -> ITEM_TYPE_CODE_RECOMMEND_LIST
            MODULE_CODE_BANNER_LIST -> ITEM_TYPE_CODE_BANNER_LIST
            MODULE_CODE_EXPERIENCE -> ITEM_TYPE_EXPERIENCE
            MODULE_CODE_PACK_LIST -> ITEM_TYPE_CODE_PACK_LIST
            MODULE_CODE_NEW_BOOK_LIST -> ITEM_TYPE_CODE_NEW_BOOK_LIST
            MODULE_CODE_WEEK_RECOMMEND -> ITEM_TYPE_WEEK_RECOMMEND
            MODULE_CODE_CLASSIFY -> ITEM_TYPE_CODE_CLASSIFY
            MODULE_CODE_PACK_OPTION_LIST -> ITEM_TYPE_CODE_PACK_OPTION_LIST
            MODULE_CODE_BOOK_LIST -> ITEM_TYPE_CODE_BOOK_LIST
            else -> ITEM_TYPE_DEFAULT
        }
}
