/*
 * One home book list item; its String fields are non-null and start empty, and its Int fields
 * start at 0.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * 首页，书单 item 数据
 */
class HomeBookListInfo : Serializable {
    var booklistId: Int = 0
    var booklistImage: String = "" // 书单封面
    var booklistSummary: String = "" // 介绍
    var booklistTitle: String = "" // 标题
    var lockStatus: Int = 0
    var booklistPrice: Int = 0
    var booklistDescription: String = "" // 描述
    companion object {
        /**
         * The fixed ID keeps serialized copies readable across compatible field changes.
         */
        private const val serialVersionUID = 2066666746560831709L
    }
}
