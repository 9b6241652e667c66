/*
 * Tracks one media study session as a StudyRecord and saves it to the local database through
 * StudyRecordDaoHelper. preparedRecord builds a fresh record; startRecord and the playing calls to
 * onProgressChange fill in its start time, position and play time. Play time grows by the
 * wall-clock gap between callbacks, measured from preTiming. The record is saved at most every 5
 * seconds during play and fully on pause, stop, finish, or when the 30-second countdown fires, and
 * a temp record is uploaded for each further 60 seconds of counted reading. Stop and finish clear
 * all session state, and onDestroy must be called to undo the EventBus registration made on
 * construction.
 */
package com.mitanor.qiye.player

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.utils.DateUtil
import com.mitanor.base.utils.MD5Utils
import com.mitanor.base.utils.logger.Logger
import com.mitanor.qiye.api.CommonApi
import com.mitanor.qiye.db.StudyRecordDaoHelper
import com.mitanor.qiye.event.DownloadEvent
import com.mitanor.qiye.service.CommitRecordService
import com.mitanor.qiye.utils.AppUtils
import com.mitanor.shukebase.db.StudyRecord
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.retrofit.RetrofitCallback
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.google.gson.Gson

import java.util.HashMap
import java.util.UUID

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class StudyRecordPresenter : StudyRecordContract {
    /**
     * The current session record. Every entry point skips its record work while this is null,
     * which is the case before preparedRecord and after reset.
     */
    private var studyRecord: StudyRecord? = null
    private var timeCount: CountDownTimer? = null
    /**
     * Shared by consecutive records: preparedRecord only makes a new id when this is empty, so
     * preparing again without stop or finish keeps the same trackId.
     */
    private var trackId: String? = null
    /**
     * Wall-clock milliseconds of the last progress or error callback. Play time is the sum of the
     * gaps measured from this value.
     */
    private var preTiming: Long = 0
    /**
     * Accumulated play time in milliseconds, written to the record as whole seconds (e.g. 61,800
     * ms gives "61").
     */
    private var readDurationStatistics: Long = 0
    private val totalCountTime: Long = 30 * 1000
    private val han = Handler(Looper.getMainLooper())
    private var lastRecordMS: Long = 0
    private val tempUploadDelay = 60
    /**
     * Starts at 60, so the first upload needs 120 counted seconds. After reset or a countdown
     * finish it is 0, so the next upload comes at 60 seconds.
     */
    private var lastTempDuration = tempUploadDelay

    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Marks the current audio record as downloaded when the event's content id, pack id (compared
     * as a string) and material flag all match it.
     */
    @Subscribe
    fun event(event: DownloadEvent) {
        studyRecord?.let {
            if (it.contentType == 2) {
                if (it.contentId == event.contentId && it.packId == event.packId.toString() && it.isMaterial == event.isMaterial) {
                    it.isDownload = 1
                }
            }
        }
    }

    /**
     * Restarts a 30-second timer whose ticks do nothing. Any playing progress callback cancels it,
     * so onFinish only runs after 30 seconds without playing progress.
     */
    override fun startCountDown() {
        timeCount?.cancel()
        timeCount = object : CountDownTimer(totalCountTime, 500) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // Closes the current record as stopRecord would, then carries the session on in a
                // copy under a new trackId.
                studyRecord?.let { record ->
                    Logger.e(TAG, Gson().toJson(record))
                    //是否已读完
                    val contentTotalTime = record.contentTotalTime
                    val endTime = record.endTime
                    var readingComplete = "0"
                    if (contentTotalTime != null && contentTotalTime != "null" && endTime != null) {
                        // A position within 2 seconds of the total counts as complete; for
                        // example, total 300 and end 299 give a difference of 1, so the value is
                        // "1".
                        if (abs(contentTotalTime.toInt() - endTime.toInt()) < 2) {
                            readingComplete = "1"
                        }
                    }
                    record.readingComplete = readingComplete
                    //结束时间
                    record.recordTime = readingTime
                    record.readingDuration = (readDurationStatistics / 1000).toString()
                    try {
                        record.tempRecord = 1 //不受版本影响
                        sendRecord("insertOrReplace:onFinish")
                        StudyRecordDaoHelper.getInstance().insertOrReplace(record)
                        // Commits only once the database has given the record a positive id.
                        if (record.id != null && record.id > 0) {
                            CommitRecordService.get().commitData(COMMIT_ACTION, "StudyRecordPresenter.startCountDown")
                        }
                        lastTempDuration = 0
                        //trackId每个文件生成
                        trackId = MD5Utils.encode(UUID.randomUUID().toString()) + "-" + AppInfoUtil.clientCustomId
                        // In the copy, readingTime and startTime are cleared, so the next playing
                        // callback sets a fresh start. Timing restarts from now with zero
                        // duration.
                        studyRecord = record.copy()
                        studyRecord?.let { it1 -> it1.tempRecord = if (AppUtils.isQiYeVersion()) 0 else 1 }
                        studyRecord?.let { it2 -> it2.readingTime = "" } //手动重置
                        studyRecord?.let { it2 -> it2.startTime = "" } //手动重置
                        preTiming = System.currentTimeMillis()
                        readDurationStatistics = 0
                        lastRecordMS = 0
                        studyRecord?.let { record1 -> record1.readingDuration = (readDurationStatistics / 1000).toString() }
                        studyRecord?.let { record1 -> record1.trackId = trackId }
                    } catch (ignored: Exception) {
                    }
                }
            }

        }.start()
    }

    override fun cancelCountDown() {
        timeCount?.cancel()
        timeCount = null
    }

    /**
     * Cancels any pending countdown and replaces the current record with a new one, keeping the
     * existing trackId.
     */
    override fun preparedRecord(packId: String, contentId: String, isAudio: Boolean, contentTotalTime: String, contentClass: String, isMaterial: Boolean, isDownload: Boolean) {
        cancelCountDown()
        TAG = if (isAudio) "StudyRecordAudio" else "StudyRecordVideo"
        if (TextUtils.isEmpty(trackId)) {
            trackId = MD5Utils.encode(UUID.randomUUID().toString()) + "-" + AppInfoUtil.clientCustomId
        }
        studyRecord = StudyRecord()
        // Set to 1 if the caller passes isDownload or the new record already reports 1, otherwise
        // 0.
        studyRecord?.let { it2 -> it2.isDownload = if (it2.isDownload == 1 || isDownload) 1 else 0 }
        studyRecord?.let { it3 -> it3.tempRecord = if (AppUtils.isQiYeVersion()) 0 else 1 }
        studyRecord?.let { it4 -> it4.trackId = trackId }
        studyRecord?.let { it5 -> it5.packId = packId }
        studyRecord?.let { it6 -> it6.contentId = contentId }
        // 2 means audio and 1 means video; the DownloadEvent handler only acts on type 2.
        studyRecord?.let { it7 -> it7.contentType = if (isAudio) 2 else 1 }
        studyRecord?.let { it8 -> it8.contentClass = contentClass }
        studyRecord?.let { it9 -> it9.isMaterial = isMaterial }
        studyRecord?.let { it10 -> it10.contentTotalTime = contentTotalTime }
    }

    /**
     * startTiming zeroes the counters only for a record without readingTime. The start fields are
     * written once, while startTime is still empty or "0".
     */
    override fun startRecord(startTime: Int) {
        cancelCountDown()
        studyRecord?.let { record ->
            startTiming()
            if (TextUtils.isEmpty(record.startTime) || record.startTime == "0") {
                record.startTime = startTime.toString()
                record.readingComplete = "0"
                record.readingTime = readingTime
            }
            print("startRecord", null)
        }
    }

    /**
     * Saves the record without committing it. It keeps the counters and trackId, so play can
     * resume into the same record.
     */
    override fun pauseRecord(endTime: Int) {
        studyRecord?.let { record ->
            val contentTotalTime = record.contentTotalTime
            var readingComplete = "0"
            if (contentTotalTime != null && contentTotalTime != "null") {
                if (abs(contentTotalTime.toInt() - endTime) < 2) {
                    readingComplete = "1" //2秒误差
                }
            }
            record.readingComplete = readingComplete
            record.endTime = endTime.toString()
            record.recordTime = readingTime
            record.readingDuration = (readDurationStatistics / 1000).toString()
            try {
                //暂停时不受版本影响
                record.tempRecord = 1
                sendRecord("insertOrReplace:pauseRecord")
                StudyRecordDaoHelper.getInstance().insertOrReplace(record)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Saves and commits the finished record, then ends the session with reset; preparedRecord is
     * needed before further tracking.
     */
    override fun stopRecord(endTime: Int) {
        cancelCountDown()
        studyRecord?.let { record ->
            val contentTotalTime = record.contentTotalTime
            var readingComplete = "0"
            if (contentTotalTime != null && contentTotalTime != "null") {
                if (abs(contentTotalTime.toInt() - endTime) < 2) {
                    readingComplete = "1" //2秒误差
                }
            }
            record.readingComplete = readingComplete
            record.endTime = endTime.toString()
            record.recordTime = readingTime
            record.readingDuration = (readDurationStatistics / 1000).toString()
            try {
                record.tempRecord = 1
                sendRecord("insertOrReplace:stopRecord")
                StudyRecordDaoHelper.getInstance().insertOrReplace(record)
                if (record.id != null && record.id > 0) {
                    CommitRecordService.get().commitData(COMMIT_ACTION, "StudyRecordPresenter.stopRecord")
                }
            } catch (ignored: Exception) {
            }
        }
        reset()
    }

    /**
     * Sets preTiming to now rather than 0, so the next progress call measures its gap from the
     * reset.
     */
    private fun reset() {
        preTiming = System.currentTimeMillis()
        readDurationStatistics = 0
        lastTempDuration = 0
        lastRecordMS = 0
        studyRecord = null
        trackId = null
    }

    override fun onDestroy() {
        cancelCountDown()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Uploads only the last entry of the DAO's temp record list. Both callbacks are empty, so a
     * failed upload goes unnoticed.
     */
    private fun uploadTemp() {
        val list = StudyRecordDaoHelper.getInstance().tempRecordList
        if (list == null || list.isEmpty()) return
        val record = list.last()
        val body = getTempRecord(record)
        RetrofitManager.getApiService(CommonApi::class.java)
                .uploadTempRecord(body)
                .enqueue(object : RetrofitCallback<Any>() {
                    override fun onSuccess(data: Any) {
                    }

                    override fun onError(apiException: ApiException) {
                    }
                })
    }

    /**
     * Maps record fields to request keys; readingTime is sent as readingStartTime and recordTime
     * as readingEndTime.
     */
    private fun getTempRecord(record: StudyRecord): Map<String, String> {
        val map: MutableMap<String, String> = HashMap()
        map["contentId"] = record.contentId
        map["contentType"] = record.contentType.toString()
        map["trackId"] = record.trackId
        map["readingComplete"] = record.readingComplete
        map["startTime"] = record.startTime
        map["endTime"] = record.endTime
        map["readingDuration"] = record.readingDuration
        map["contentTotalTime"] = record.contentTotalTime
        map["readingStartTime"] = record.readingTime
        map["readingEndTime"] = record.recordTime
        map["clientCustomerExtraData"] = record.clientCustomerExtraData
        return map
    }

    /**
     * Receives times in milliseconds and stores them in seconds; for example, total 125,400
     * becomes "125".
     */
    override fun onProgressChange(total: Long, current: Long, isPlaying: Boolean) {
        studyRecord?.let { it.contentTotalTime = (total / 1000).toInt().toString() }
        val currentTimeMillis = System.currentTimeMillis()
        if (isPlaying) {
            cancelCountDown()
            studyRecord?.let { record ->
                if (TextUtils.isEmpty(record.startTime) || record.startTime == "0") {
                    record.readingTime = readingTime //正式开始学习的时间
                    record.startTime = (current / 1000).toString()
                }
                // With preTiming at 0 the first gap counts as zero instead of the whole epoch
                // time.
                if (preTiming.toInt() == 0) {
                    preTiming = currentTimeMillis
                }
                // For example, a previous callback at 10,000 ms and this one at 10,500 ms adds 500
                // ms of play time.
                readDurationStatistics = readDurationStatistics + currentTimeMillis - preTiming
                record.endTime = (current / 1000).toString() //控制结束时间，以最后一次控制时间为准
            }
        }
        // Throttles saving to one per 5 seconds. A paused callback still moves lastRecordMS, but
        // only a playing one saves.
        if (abs(currentTimeMillis - lastRecordMS) >= DELAY_SAVE_STEP) {
            lastRecordMS = currentTimeMillis
            if (isPlaying) {
                studyRecord?.let { record ->
                    record.recordTime = readingTime
                    record.readingDuration = (readDurationStatistics / 1000).toString()
                    try {
                        sendRecord("insertOrReplace:onProgressChange")
                        // Set after sendRecord: temp status depends on the app version, unlike the
                        // fixed 1 used on pause, stop and finish.
                        record.tempRecord = if (AppUtils.isQiYeVersion()) 0 else 1
                        StudyRecordDaoHelper.getInstance().insertOrReplace(record)
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
        // Uploads once counted seconds exceed the last upload point by 60 or more, e.g. at 60 then
        // 120. A non-numeric readingDuration is caught and skipped.
        if (isPlaying) studyRecord?.let { record ->
            try {
                val duration = record.readingDuration.toInt()
                if (duration - lastTempDuration >= tempUploadDelay) {
                    uploadTemp()
                    lastTempDuration = duration
                }
            } catch (ignored: Exception) {
            }
        }
        // Updated on every call, playing or not, so time spent paused is never added on the next
        // playing callback.
        preTiming = currentTimeMillis
        print("onProgressChange", isPlaying)
    }

    /**
     * Moves the reference time forward so the period around an error is not counted as play time.
     */
    override fun onPlayerStateError(current: Long) {
        preTiming = System.currentTimeMillis()
        print("onPlayerStateError", null)
    }

    /**
     * Forces the record to complete with endTime set to the total. Unlike stopRecord, it commits
     * whenever id is non-null, not only when it is positive.
     */
    override fun onPlayerStateFinish() {
        cancelCountDown()
        studyRecord?.let { record ->
            record.readingComplete = "1"
            record.endTime = record.contentTotalTime
            record.recordTime = readingTime //结束学习时间 ，最后阅读的控制时间
            record.readingDuration = (readDurationStatistics / 1000).toString()
            try {
                record.tempRecord = 1
                sendRecord("insertOrReplace:onPlayerStateFinish")
                StudyRecordDaoHelper.getInstance().insertOrReplace(record)
                if (record.id != null) {
                    CommitRecordService.get().commitData(COMMIT_ACTION, "StudyRecordPresenter.onPlayerStateFinish")
                }
            } catch (ignored: Exception) {
            }
        }
        reset()
        print("onPlayerStateFinish", null)
    }

    /**
     * Returns true when a record exists and null otherwise.
     */
    private fun startTiming(): Boolean? {
        cancelCountDown()
        return studyRecord?.let { record ->
            if (TextUtils.isEmpty(record.readingTime)) {
                readDurationStatistics = 0
                preTiming = System.currentTimeMillis()
                print("startTiming", null)
            }
            true
        }
    }

    /**
     * The current time formatted with READING_TIME_FORMAT, or "-1" if formatting throws.
     */
    private val readingTime: String
        get() {
            var dateStr = "-1"
            val currentTimeMillis = System.currentTimeMillis()
            try {
                dateStr = DateUtil.longToString(currentTimeMillis, READING_TIME_FORMAT)
            } catch (ignored: Exception) {
            }
            return dateStr
        }

    private fun print(time: String, isPlaying: Boolean?) {
    }


    private fun sendRecord(tag: String) {
    }

    companion object {
        private const val DELAY_SAVE_STEP: Long = 5 * 1000
        private const val COMMIT_ACTION = "mitanor.batch.commit"
        private const val READING_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
        /**
         * Lives in the companion, so the audio or video tag set by the last preparedRecord applies
         * to all instances.
         */
        private var TAG: String? = null
    }
}
