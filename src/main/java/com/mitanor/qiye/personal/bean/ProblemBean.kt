/*
 * Describes one help article with Long article and category ids, a title, a URL string and its
 * category title.
 */
package com.mitanor.qiye.personal.bean

/**
 * 帮助文章数据实体类
 */
class ProblemBean {
    var articleId: Long = 0L

    var categoryId: Long = 0L

    var articleTitle: String = ""

    var articleUrl: String = ""

    var categoryTitle: String = ""
}
