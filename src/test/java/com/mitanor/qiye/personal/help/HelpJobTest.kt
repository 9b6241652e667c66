/*
 * Opens the help centre as the personal test customer and waits for its categories. It taps one
 * and checks the question list and the title of the screen that opens.
 */
package com.mitanor.qiye.personal.help

import android.widget.TextView
import com.mitanor.qiye.R
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.personal.help.list.ProblemListActivity
import com.mitanor.qiye.utils.IntentUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * Fixes the device for every test in the class to a 360 by 640 dp portrait xhdpi screen.
 */
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
class HelpJobTest : JobTestBase() {

    /** The help centre lists its categories; a category opens its questions. */
    @Test
    fun job39HelpCategoryOpensItsQuestions() {
        // This class passes no phone to JobTestBase and names the customer here instead, starting
        // the screen through the given lambda.
        val help = open(StartDriver.PERSONAL_PHONE, HelpActivity::class.java) { IntentUtil.go2Help(it) }
        // Waiting for one category first ensures the list has loaded before another is tapped.
        driver.awaitText(help.window.decorView, "学习与播放")
        driver.tapText(help.window.decorView, "账号与登录")
        val problems = driver.awaitStart(ProblemListActivity::class.java)
        driver.awaitText(problems.window.decorView, "如何切换企业与个人身份？")
        assertTrue(driver.texts(problems.window.decorView).contains("收不到验证码怎么办？"))
        assertEquals("账号与登录", problems.findViewById<TextView>(R.id.tvTitle).text.toString()) // the screen's title
    }
}
