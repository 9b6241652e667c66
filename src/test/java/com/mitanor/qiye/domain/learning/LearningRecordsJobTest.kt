/*
 * Opens the personal and the enterprise learning-record screens through open and checks the
 * records by their text. The personal test also needs the chart view visible, and takes the first
 * date-shaped text as the topmost day. The enterprise test needs both seeded days listed and no
 * empty-day note.
 */
package com.mitanor.qiye.domain.learning

import android.view.View
import com.mitanor.qiye.R
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.enterprise.learningrecord.LearningRecordActivity
import com.mitanor.qiye.utils.IntentUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
class LearningRecordsJobTest : JobTestBase() {

    /** 个人 → 学习记录 opens with its charts and lists the day's records. */
    @Test
    fun job36PersonalLearningRecordsShowRecordsByDay() {
        val records = open(StartDriver.PERSONAL_PHONE, LearningRecordsActivity::class.java) { IntentUtil.go2LearnRecords(it) }
        driver.awaitText(records.window.decorView, "学习《高效能人士的七个习惯》，进度 45%")
        assertEquals(View.VISIBLE, records.findViewById<View>(R.id.rvChartTime).visibility)
        // The regex matches four-digit year, month and day texts, and first throws if none is
        // shown.
        assertEquals("2024-05-03", driver.texts(records.window.decorView).first { it.matches(Regex("\\d{4}-\\d{2}-\\d{2}")) })
    }

    /** The enterprise record days that have records do not say they have none. */
    @Test
    fun job36EnterpriseDaysWithRecordsShowNoEmptyNote() {
        val records = open(StartDriver.ENTERPRISE_PHONE, LearningRecordActivity::class.java) { IntentUtil.go2StudyRecord(it) }
        driver.awaitText(records.window.decorView, "学习《非暴力沟通》，进度 20%")
        assertTrue(driver.texts(records.window.decorView).containsAll(listOf("2024-05-03", "2024-05-01")))
        // No listed day may carry the empty note, because each of those days has records.
        assertTrue("当天无学习记录" !in driver.texts(records.window.decorView))
    }
}
