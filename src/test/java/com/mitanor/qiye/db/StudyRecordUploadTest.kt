/*
 * Tests the study-record store and its upload against the real greenDAO session under Robolectric.
 * The network points at a closed port unless a test starts BackendServer. Each test starts with an
 * empty table, a cleared session cache and customer id 7. saved builds a complete row and inserts
 * it through StudyRecordDaoHelper, and rows reads the table back in id order. idleUntil polls in
 * real time while draining the main looper, so background uploads and the main-thread callbacks
 * they post can finish. Upload tests sign a customer in on the backend first and store the
 * returned token.
 */
package com.mitanor.qiye.db

import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mitanor.base.BaseApplication
import com.mitanor.base.utils.PrefUtils
import com.mitanor.qiye.enterprise.main.learn.EnterpriseLearnVM
import com.mitanor.qiye.player.StudyRecordPresenter
import com.mitanor.qiye.server.BackendServer
import com.mitanor.qiye.service.CommitCallback
import com.mitanor.qiye.service.CommitRecordService
import com.mitanor.shukebase.db.StudyRecord
import com.mitanor.shukebase.db.THDatabaseLoader
import com.mitanor.shukehttp.config.NetWorkConfig
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Study records: what the player stores, which rows an upload sends, and that only a successful upload
 * deletes them. All database tests live here: greenDAO's session is static and shared.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class StudyRecordUploadTest {

    /**
     * store is the helper singleton. dao is a getter, so it reads the session current at each use.
     */
    private val store = StudyRecordDaoHelper.getInstance()
    private val dao get() = THDatabaseLoader.getDaoSession().studyRecordDao
    /**
     * This is set only by signedInBackend, and stopBackend stops it when present.
     */
    private var server: BackendServer? = null

    @Before
    fun emptyStoreAndNoBackend() {
        // Both the rows and the session's cached entities are cleared, because the session is
        // static and would otherwise hand back entities from an earlier test.
        dao.deleteAll()
        THDatabaseLoader.getDaoSession().clear()
        System.setProperty(NetWorkConfig.SERVER_URL_PROPERTY, "http://127.0.0.1:1") // nothing listens there
        // Rows are stored under the customer id held in this pref. The upload test sets it to 8
        // for one row and then back to 7.
        PrefUtils.setInt("clientCustomerId", 7)
    }

    @After
    fun stopBackend() {
        server?.stop()
        // Clearing the property after each test keeps the closed-port or backend URL out of other
        // test classes.
        System.clearProperty(NetWorkConfig.SERVER_URL_PROPERTY)
    }

    /**
     * Every field the error sweep checks is filled, with a total of 100 and a duration of 30 by
     * default. insertOrReplace stamps the row with the current prefs, as the extra and customer-id
     * tests show, and the entity is returned.
     */
    private fun saved(content: Int, material: Boolean = false, temp: Int = 1, duration: String = "30") = StudyRecord().apply {
        contentId = "$content"; isMaterial = material; tempRecord = temp; trackId = "t$content"; contentType = 2
        startTime = "0"; endTime = "30"; readingDuration = duration; contentTotalTime = "100"; readingComplete = "0"
        readingTime = "2024-05-01T08:00:00"; recordTime = "2024-05-01T08:00:30"
    }.also { store.insertOrReplace(it) }

    private val rows get() = dao.loadAll().sortedBy { it.id }

    /**
     * Real-time sleeps let background threads progress, and idling the main looper on each turn
     * runs what they posted. The loop fails after 15 seconds.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Starts the backend stand-in and signs a customer in there, as the login job leaves the app. */
    private fun signedInBackend() {
        // post blocks on execute and parses the body as a JSON object; a missing body throws at
        // !!. The login uses the SMS code the server recorded for the verifycode request made just
        // before it.
        val backend = BackendServer.start().also { server = it }
        val http = OkHttpClient()
        fun post(path: String, vararg fields: Pair<String, String>): JsonObject {
            val form = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
            http.newCall(Request.Builder().url(backend.url() + path).post(form).build()).execute()
                .use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
        }
        val phone = "13800138001"
        post("/verifycode", "type" to "1", "customerMobile" to phone, "captchaInput" to "", "captchaRequestId" to "")
        val login = post("/login/new", "customerMobile" to phone, "verifyCode" to backend.lastSmsCode(phone),
            "uuid" to "t", "registrationId" to "", "operateSystem" to "android", "operateVersion" to "15",
            "appVersion" to "1", "deviceModel" to "r", "deviceResolution" to "1*1", "phoneType" to "WIFI")
        // Stores data.token from the login answer under the token pref.
        PrefUtils.setString("token", login["data"].asJsonObject["token"].asString)
    }

    @Test
    fun job68ARecordWithoutStartTimeIsNotStoredAndStoredOnesCarryTheCustomersExtra() {
        PrefUtils.setString("clientCustomerExtra", "{\"dept\":\"研发\"}")
        // -2 is what insertOrReplace returns for a row without startTime, and the rows check shows
        // nothing was stored for it.
        assertEquals(-2L, store.insertOrReplace(StudyRecord().apply { contentId = "1" }))
        saved(2)
        assertEquals(listOf("2" to "{\"dept\":\"研发\"}"), rows.map { it.contentId to it.clientCustomerExtraData })
    }

    @Test
    fun job68BeforeUploadBrokenDurationsAreDroppedAndOverlongOnesCappedAtThreeTimesTheLength() {
        // deleteErrorRecord drops durations that are empty, zero, beyond Int range or not numeric,
        // keeps 60, and caps 350 to 300, which is three times the total of 100. Row 6 goes because
        // its total time is not a number.
        saved(1, duration = ""); saved(2, duration = "0"); saved(3, duration = "${Int.MAX_VALUE + 1L}"); saved(7, duration = "abc")
        saved(4, duration = "350"); saved(5, duration = "60")
        // Inserting the same entity again replaces row 6 with the broken total.
        saved(6).apply { contentTotalTime = "?"; store.insertOrReplace(this) }
        store.deleteErrorRecord()
        assertEquals(listOf("4" to "300", "5" to "60"), rows.map { it.contentId to it.readingDuration })
    }

    @Test
    fun job68EachUploadSendsTenOfEachKindForTheSignedInCustomerAndDeletesOnlyWhatWasSent() {
        signedInBackend()
        // The rows are: 30, temporary with tempRecord 0; 40, under customer 8; twelve plain rows
        // of customer 7; and one material row. One upload sends at most ten of each kind, 1 to 10
        // and 20, which leaves 30, 40, 11 and 12.
        saved(30, temp = 0)
        PrefUtils.setInt("clientCustomerId", 8); saved(40); PrefUtils.setInt("clientCustomerId", 7)
        (1..12).forEach { saved(it) }
        saved(20, material = true)
        var finishes = 0
        CommitRecordService.get().commitData(CommitRecordService.BATCH_COMMIT, "test", object : CommitCallback {
            override fun commitFinish() { finishes++ }
        })
        idleUntil { finishes > 0 }
        assertEquals(listOf("30", "40", "11", "12"), rows.map { it.contentId })

        // This second upload has no callback. It sends 11 and 12, leaving the two rows that no
        // upload takes, and finishes stays 1.
        CommitRecordService.get().commitData(CommitRecordService.BATCH_COMMIT, "next")
        idleUntil { rows.size == 2 }
        assertEquals(1, finishes)
    }

    @Test
    fun job68AFailedUploadKeepsEveryRecordAndStillFinishes() {
        // No backend is started, so the upload fails against the closed port. commitFinish still
        // runs and both rows remain.
        saved(1); saved(2, material = true)
        var finished = false
        CommitRecordService.get().commitData(CommitRecordService.BATCH_COMMIT, "test", object : CommitCallback {
            override fun commitFinish() { finished = true }
        })
        idleUntil { finished }
        assertEquals(listOf("1", "2"), rows.map { it.contentId })
    }

    @Test
    fun job47And68TheLearnPagesCommitUploadsBothKindsAndEmptiesTheStore() {
        signedInBackend()
        (1..12).forEach { saved(it) }
        saved(20, material = true)
        val vm = EnterpriseLearnVM()
        // checkStudyRecord sets studyRecord to true while rows exist. After commit it turns false
        // once the store is empty, and with twelve plain rows that takes more than one batch of
        // ten.
        vm.checkStudyRecord()
        assertEquals(true, vm.studyRecord.value)
        vm.commit()
        idleUntil { vm.studyRecord.value == false }
        assertEquals(emptyList<StudyRecord>(), rows)
    }

    /**
     * The row built from this shows packId 3 and contentId 201, contentType 2 and isDownload 1.
     */
    private fun audio(presenter: StudyRecordPresenter) =
        presenter.preparedRecord("3", "201", true, "100", "0", false, true)

    @Test
    fun job68PausesKeepOneRowPerListeningWithItsFirstStartAndCountTheEndWithinTwoSeconds() {
        val presenter = StudyRecordPresenter()
        audio(presenter)
        // A second startRecord before any pause opens no new row and keeps startTime 10. Pausing
        // at 50 writes endTime 50 with readingComplete 0.
        presenter.startRecord(10)
        presenter.startRecord(30)
        presenter.pauseRecord(50)
        rows.single().run {
            assertEquals(listOf("201", "3", "10", "50", "0"), listOf(contentId, packId, startTime, endTime, readingComplete))
            assertEquals(2 to 1, contentType to isDownload)
        }
        // Pausing again updates the same row. 99 lies within two of 100, the length passed to
        // preparedRecord, so readingComplete becomes 1.
        presenter.pauseRecord(99)
        assertEquals(listOf("99" to "1"), rows.map { it.endTime to it.readingComplete })
    }

    @Test
    fun job68InTheEnterpriseEditionRowsSavedWhilePlayingStayUnsentUntilPaused() {
        // With the enterprise version pref, the row saved during progress stays at tempRecord 0,
        // and getStudyRecord(false, 10) returns nothing until the pause turns it to 1.
        PrefUtils.setString("app_version", "qiye_version")
        val presenter = StudyRecordPresenter()
        audio(presenter)
        presenter.startRecord(0)
        presenter.onProgressChange(100_000, 1_000, true)
        assertEquals(listOf(0), rows.map { it.tempRecord })
        assertEquals(0, store.getStudyRecord(false, 10).size)
        presenter.pauseRecord(2)
        assertEquals(listOf(1), rows.map { it.tempRecord })
    }

    @Test
    fun job68ThirtySecondsWithoutPlayEventsCloseTheRecordAndANewOneWithItsOwnTrackGoesOn() {
        val presenter = StudyRecordPresenter()
        audio(presenter)
        presenter.startRecord(1)
        presenter.onProgressChange(100_000, 1_000, true)
        // The real one-second sleep between the two progress events gives the first record a
        // readingDuration of 1.
        Thread.sleep(1_100)
        presenter.onProgressChange(100_000, 2_000, true)
        presenter.pauseRecord(2)
        // startCountDown plus 31 idled seconds on the main looper closes the first record. The
        // next startRecord opens a second row with duration 0, startTime 40 and its own trackId.
        presenter.startCountDown()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        presenter.startRecord(40)
        presenter.pauseRecord(45)
        // The destructuring needs at least two rows, so it throws if the countdown opened no
        // second record.
        val (first, second) = rows
        assertEquals("1" to "1", first.readingDuration to first.startTime)
        assertEquals("0" to "40", second.readingDuration to second.startTime)
        assertNotEquals(first.trackId, second.trackId)
    }
}
