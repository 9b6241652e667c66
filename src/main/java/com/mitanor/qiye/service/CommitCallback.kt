/*
 * Notified when a CommitRecordService batch upload run has finished.
 */
package com.mitanor.qiye.service

interface CommitCallback {

    fun commitFinish()

}
