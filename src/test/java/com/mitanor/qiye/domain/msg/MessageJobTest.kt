/*
 * Drives two message centres. The enterprise centre, opened for the enterprise phone, lists its
 * categories and its 系统通知 entry starts a CurrencyActivity showing only its own notices. The
 * personal centre's 清空, once confirmed in a dialog, must leave the list empty, also when the
 * centre is started anew from the application.
 */
package com.mitanor.qiye.domain.msg

import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.domain.msg.currency.CurrencyActivity
import com.mitanor.qiye.utils.IntentUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * Fixes the Robolectric device configuration at 360 by 640 dp, portrait, xhdpi, so the layouts
 * measure the same on every run.
 */
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
class MessageJobTest : JobTestBase() {

    /** The enterprise message centre lists the circle messages first; 系统通知 opens its own list. */
    @Test
    fun job43EnterpriseCategoryOpensItsMessages() {
        val centre = open(StartDriver.ENTERPRISE_PHONE, MessageActivity::class.java) { IntentUtil.go2Message(it) }
        driver.awaitText(centre.window.decorView, "活动消息")
        // Keeps only labels ending in 消息 or 通知, so the order of the three categories is checked
        // apart from the other texts on screen.
        assertEquals(listOf("圈子消息", "系统通知", "活动消息"), driver.texts(centre.window.decorView).filter { it.endsWith("消息") || it.endsWith("通知") })
        driver.tapText(centre.window.decorView, "系统通知")
        val system = driver.awaitStart(CurrencyActivity::class.java)
        driver.awaitText(system.window.decorView, "你已连续学习三天，继续加油！")
        assertFalse("参与读书月，赢取学习力。" in driver.texts(system.window.decorView))
    }

    /** 消息中心 → 清空 deletes every system message, also when the centre is opened again. */
    @Test
    fun job43PersonalDeleteAllEmptiesTheCentre() {
        val centre = open(StartDriver.PERSONAL_PHONE, com.mitanor.qiye.domain.message.MessageActivity::class.java) {
            IntentUtil.go2Msg(it)
        }
        driver.awaitText(centre.window.decorView, "欢迎加入，开始你的学习之旅。")
        driver.tapText(centre.window.decorView, "清空")
        driver.tapAround(driver.inDialog("确定"))
        driver.awaitText(centre.window.decorView, "暂无内容")

        // Starting from the application rather than the old screen checks that the emptiness
        // outlives the first activity.
        IntentUtil.go2Msg(driver.app)
        val again = driver.awaitStart(com.mitanor.qiye.domain.message.MessageActivity::class.java)
        driver.awaitText(again.window.decorView, "暂无内容")
        assertFalse("欢迎加入，开始你的学习之旅。" in driver.texts(again.window.decorView))
    }
}
