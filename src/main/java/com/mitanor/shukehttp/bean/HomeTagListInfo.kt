/*
 * One home tag entry; tagId starts at 0 and both strings start empty.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * 首页，标签部分数据
 */
class HomeTagListInfo : Serializable {
    var tagId: Int = 0
    var tagTitle: String = "" // 标题
    var tagIcon: String = "" // 图标

    companion object {
        /**
         * The fixed ID keeps serialized copies compatible across field changes.
         */
        private const val serialVersionUID = 8132421277052871075L
    }
}
