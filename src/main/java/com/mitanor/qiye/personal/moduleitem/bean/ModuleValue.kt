/*
 * Describes one module section as a multi-item entity. moduleCode chooses the layout style through
 * getItemType, and showAllFlag and moduleName carry the header's show-all switch and title.
 */
package com.mitanor.qiye.personal.moduleitem.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.mitanor.qiye.personal.moduleitem.ModuleType

open class ModuleValue<T> : MultiItemEntity {
    var moduleCode: String = ""

    //是否有 全部按钮
    var showAllFlag: Int? = null

    //专项名称
    var moduleName: String? = null

    /**
     * Example: "bookFreeArea" gives TYPE_STYLE_GRID_3 (4). The default empty code, or any unlisted
     * one such as "packList", falls to TYPE_STYLE_GRID_2 (3), which "hotPacks" and "latestOnline"
     * also get explicitly.
     */
    override fun getItemType(): Int {
        //不同module用不同itemType
        return when (moduleCode) {
            ModuleType.MODULE_CODE_BOOK_LIST -> ModuleType.TYPE_STYLE_LINEAR_H
            ModuleType.MODULE_CODE_HOT_PACKS -> ModuleType.TYPE_STYLE_GRID_2
            ModuleType.MODULE_CODE_EDITOR_RECOMMEND -> ModuleType.TYPE_STYLE_LINEAR_RECOMMEND
            ModuleType.MODULE_CODE_HOT_BOOK -> ModuleType.TYPE_STYLE_LINEAR
            ModuleType.MODULE_CODE_LATEST_ONLINE -> ModuleType.TYPE_STYLE_GRID_2
            ModuleType.MODULE_CODE_FREE_AREA -> ModuleType.TYPE_STYLE_LINEAR
            ModuleType.MODULE_CODE_BOOK_FREE_AREA -> ModuleType.TYPE_STYLE_GRID_3
            ModuleType.MODULE_CODE_BOOK_LATEST_ONLINE -> ModuleType.TYPE_STYLE_GRID_4
            ModuleType.MODULE_CODE_CAMP_TERM -> ModuleType.TYPE_STYLE_LINEAR_CAMP
            ModuleType.MODULE_CODE_CHANNEL_AREA -> ModuleType.TYPE_STYLE_CHANNEL
            else -> ModuleType.TYPE_STYLE_GRID_2
        }
    }

    /**
     * Untyped payload, separate from the generic T.
     */
    var extra: Any? = null
}
