/*
 * Wraps a list of help articles, which stays null until it is set.
 */
package com.mitanor.qiye.personal.bean

class ProblemListBean {
    var articles: MutableList<ProblemBean>? = null
}
