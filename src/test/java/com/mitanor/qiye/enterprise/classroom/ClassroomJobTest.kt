package com.mitanor.qiye.enterprise.classroom

import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.EnterpriseJobTest
import org.junit.Assert.assertEquals
import org.junit.Test

class ClassroomJobTest : EnterpriseJobTest() {

    @Test
    fun job51HomeShortcutListsTheClassroomAndACourseShowsItsMaterials() {
        tapText(main().findViewById(R.id.mLayout), "课堂")
        val classroom = driver.awaitStart(ClassroomActivity::class.java)
        val courses = awaitTexts("the courses", { classroom.findViewById(R.id.rvClassroom) }, R.id.tvTitle) { it.isNotEmpty() }
        assertEquals(listOf("新员工入职培训", "信息安全课堂"), courses)
        tapText(classroom.findViewById(R.id.rvClassroom), "新员工入职培训")
        val detail = driver.awaitStart(ClassroomDetailActivity::class.java)
        assertEquals(listOf("员工手册", "企业文化视频"),
            awaitTexts("the materials", { detail.findViewById(R.id.rvMaterial) }, R.id.tvTitle) { it.isNotEmpty() })
        assertEquals(listOf("共2个资料"), texts(detail.window.decorView, R.id.tvMaterialCount))
    }
}
