/*
 * Holds one history response: a RecordListBean list, which is the converters' input type, plus a
 * total count.
 */
package com.mitanor.qiye.enterprise.history.common

import com.mitanor.shukehttp.bean.RecordListBean

/**
 * 历史bean信息
 */
class HistoryBean {

    var hasBandwidth = 0

    /**
     * 历史列表
     */
    var historyRecordList: List<RecordListBean>? = null

    /**
     * 总数
     */
    var total = 0
}
