package com.brivario.homework.bean

/**
 * Holds submitted assignment records together with the lastRecordId the server reports. The record
 * list may be null.
 */
class RecordBean {
    /**
     * lastRecordId : 2
     */
    var lastRecordId = 0
    var assignmentRecords: List<AssignmentRecord>? = null
}
