package com.mitanor.qiye.personal.help

import android.widget.TextView
import com.mitanor.qiye.R
import com.mitanor.qiye.SignedInJobBase
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.personal.help.list.ProblemListActivity
import com.mitanor.qiye.utils.IntentUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HelpJobTest : SignedInJobBase() {

    /** The help centre lists its categories; a category opens its questions. */
    @Test
    fun job39HelpCategoryOpensItsQuestions() {
        val help = open(StartDriver.PERSONAL_PHONE, HelpActivity::class.java) { IntentUtil.go2Help(it) }
        awaitText(help.window.decorView, "学习与播放")
        tapText(help.window.decorView, "账号与登录")
        val problems = driver.awaitStart(ProblemListActivity::class.java)
        awaitText(problems.window.decorView, "如何切换企业与个人身份？")
        assertTrue(texts(problems).contains("收不到验证码怎么办？"))
        assertEquals("账号与登录", problems.findViewById<TextView>(R.id.tvTitle).text.toString()) // the screen's title
    }
}
