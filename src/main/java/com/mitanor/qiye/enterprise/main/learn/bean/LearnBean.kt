/*
 * Nullable learning summary strings plus a list of recently played history entries.
 */
package com.mitanor.qiye.enterprise.main.learn.bean

class LearnBean {
    var learningTime: String? = null
    var readerTotal: String? = null
    var learningPoint: String? = null
    var latestPlayList: MutableList<LearnHistoryBean>? = null


}
