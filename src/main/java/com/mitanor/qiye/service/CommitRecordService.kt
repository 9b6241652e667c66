/*
 * Uploads locally stored study records in two passes, normal records and then material records,
 * and tells the registered CommitCallbacks when the run ends. commitData queues the callback and
 * starts commitBatch. The callbacks of commitNormal's request start commitMaterial, whose
 * callbacks or direct return start commitFinish, which drains the queue. Records that were sent
 * successfully are deleted locally, while failed ones stay for a later run. One shared instance is
 * created lazily through get().
 */
package com.mitanor.qiye.service

import com.mitanor.qiye.db.StudyRecordDaoHelper
import com.mitanor.shukebase.db.StudyRecord
import com.mitanor.shukehttp.ApiService
import com.mitanor.shukehttp.callback.BaseHttpCallback

class CommitRecordService private constructor() {


    /**
     * 批量提交结束的回调
     */

    private val callBackList: MutableList<CommitCallback> = ArrayList()

    /**
     * Passed to getStudyRecord as the batch size for each pass.
     */
    private val limit = 10


    fun commitData(commitType: String, from: String, commitCallback: CommitCallback? = null) {
        log("commit from = $from")
        // Registered before any work starts. A callback added twice is notified twice, and with a
        // non-batch commitType it waits for the next finished run.
        if (commitCallback != null) callBackList.add(commitCallback)
        when (commitType) {
            BATCH_COMMIT -> commitBatch()
        }
    }

    /**
     * 先发送用户阅读记录，再记录素材阅读记录
     */
    private fun commitBatch() {
        try {
            // Failures here are swallowed so the upload still proceeds.
            StudyRecordDaoHelper.getInstance().deleteErrorRecord()
        } catch (e: Exception) {
        }

        log("0.commitBatch")
        // A true result from commitBatchRecords starts the material pass here instead of waiting
        // for the normal request's callbacks.
        if (commitNormal()) {
            commitMaterial()
        }
    }

    /**
     * 在普通提交结束后发送素材提交
     */
    internal fun commitMaterial() {
        //提交素材阅读记录
        val materialStudyRecord = StudyRecordDaoHelper.getInstance().getStudyRecord(true, limit)
        log("2.commitMaterial normal size ${materialStudyRecord.size}")
        if (ApiService.commitBatchRecords(materialStudyRecord, true, object : BaseHttpCallback<Any>() {

                override fun onSuccess(t: Any) {
                    //执行成功，删除已成功提交的数据
                    StudyRecordDaoHelper.getInstance().delete(materialStudyRecord)
                    log("5.commitMaterial onSuccess")
                    commitFinish()
                }

                override fun onError(errorCode: Int, errorMsg: String) {
                    log("6.commitMaterial onError")
                    commitFinish()
                }
            })
        ) {
            log("7.commitMaterial finish")
            commitFinish()
        }
    }

    internal fun commitFinish() {
        // Iterates over a copy because the list is changed inside the loop. Each callback is
        // removed before it is called, so one that calls commitData again from commitFinish stays
        // queued for the next run.
        for (callback in callBackList.toList()) {
            callBackList.remove(callback)
            callback.commitFinish()
        }
    }

    /**
     * 处理普通阅读记录提交
     */
    private fun commitNormal(): Boolean {
        //提交阅读记录
        val studyRecord: MutableList<StudyRecord?> = StudyRecordDaoHelper.getInstance().getStudyRecord(false, limit)
        log("1.commitNormal normal size ${studyRecord.size}")

        return ApiService.commitBatchRecords(studyRecord, false, object : BaseHttpCallback<Any>() {

            override fun onSuccess(t: Any) {
                //执行成功，删除已成功提交的数据
                StudyRecordDaoHelper.getInstance().delete(studyRecord)
                log("3.commitNormal onSuccess")
                commitMaterial()
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                log("4.commitNormal onError")
                commitMaterial()
            }
        })
    }

    companion object {
        const val BATCH_COMMIT = "mitanor.batch.commit"

        const val BATCH_COMMIT_LOG = "mitanor.batch.commit.log"

        private var instance: CommitRecordService? = null

        private fun getInstance(): CommitRecordService? {
            if (instance == null) {
                instance = CommitRecordService()
            }
            return instance
        }

        fun get(): CommitRecordService {
            return getInstance()!!
        }

        fun log(msg: String) {
        }
    }
}
