/*
 * Holds one page of study history entries with its page number.
 */
package com.mitanor.shukehttp.bean

class RecentlyLearnBean {
    var currentPage: Int = 0
    var historyContents: List<MyStudyHistoryBean>? = null
}
