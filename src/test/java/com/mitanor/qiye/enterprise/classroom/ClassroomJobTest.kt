/*
 * Opens the classroom from the 课堂 shortcut on the enterprise main screen and checks its two course
 * titles. It then opens the first course and checks its material titles and their count.
 */
package com.mitanor.qiye.enterprise.classroom

import com.mitanor.qiye.R
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import org.junit.Assert.assertEquals
import org.junit.Test

class ClassroomJobTest : JobTestBase(StartDriver.ENTERPRISE_PHONE) {

    @Test
    fun job51HomeShortcutListsTheClassroomAndACourseShowsItsMaterials() {
        driver.tapText(main().findViewById(R.id.mLayout), "课堂")
        val classroom = driver.awaitStart(ClassroomActivity::class.java)
        // The R.id.tvTitle argument limits the texts to that view in each row, so the other texts
        // of a row stay out of the list.
        val courses = driver.awaitTexts("the courses", { classroom.findViewById(R.id.rvClassroom) }, R.id.tvTitle) { it.isNotEmpty() }
        assertEquals(listOf("新员工入职培训", "信息安全课堂"), courses)
        driver.tapText(classroom.findViewById(R.id.rvClassroom), "新员工入职培训")
        val detail = driver.awaitStart(ClassroomDetailActivity::class.java)
        assertEquals(listOf("员工手册", "企业文化视频"),
            driver.awaitTexts("the materials", { detail.findViewById(R.id.rvMaterial) }, R.id.tvTitle) { it.isNotEmpty() })
        // The count line must agree with the two materials listed above.
        assertEquals(listOf("共2个资料"), driver.texts(detail.window.decorView, R.id.tvMaterialCount))
    }
}
