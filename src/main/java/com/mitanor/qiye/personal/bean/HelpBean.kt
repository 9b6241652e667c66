/*
 * Wraps the list of help categories, which stays null until it is set.
 */
package com.mitanor.qiye.personal.bean

/**
 * 帮助分类列表数据实体类
 */
class HelpBean {
    var categories: MutableList<HelpCategoryBean>? = null
}
