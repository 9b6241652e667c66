/*
 * Deletes locally stored records for withdrawn content, either by content id or by pack id.
 */
package com.mitanor.shukebase.util

import com.mitanor.shukebase.db.helper.MusicDBHelper
import com.mitanor.shukebase.db.helper.PackWithContentDaoHelper

/**
 * 下架内容时清理本地数据
 */
object TakeOffContentUtil {

    fun takeOff(id: Int, contentType: Int) {
        // Only content types 1 and 2 lead to deleted music rows; any other type is ignored.
        when (contentType) {
            1, 2 -> {
                MusicDBHelper.getInstance()?.deleteByContentId(id, contentType)
            }
        }
    }

    fun takeOffByPackId(packId:Int) {
        MusicDBHelper.getInstance()?.deleteByPack(packId)
        PackWithContentDaoHelper.getInstance().deleteByPackId(packId)
    }
}
