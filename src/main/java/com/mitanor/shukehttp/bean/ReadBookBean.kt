/*
 * Holds history records, their total count and an integer hasBandwidth value.
 */
package com.mitanor.shukehttp.bean

class ReadBookBean {
    var hasBandwidth: Int = 0
    var historyRecordList: List<RecordListBean>? = null
    var total: Int = 0
}
