/*
 * Opens the invite poster for the personal phone and checks the name line and the template texts.
 * In the invite list it then invites one friend and counts the 已邀请 marks.
 */
package com.mitanor.qiye.domain.share

import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.domain.invitation.InviteFriendListActivity
import com.mitanor.qiye.utils.IntentUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
class InviteJobTest : JobTestBase() {

    /** The poster template carries the customer's name and the greeting; the invite list invites a friend once. */
    @Test
    fun job41PosterTemplateAndInvitingAFriend() {
        val invite = open(StartDriver.PERSONAL_PHONE, InviteFriendMainActivity::class.java) { IntentUtil.go2Invite(it) }
        driver.awaitText(invite.window.decorView, "我是林小读")
        assertTrue(driver.texts(invite.window.decorView).containsAll(listOf("读书", "— 读万卷书，行万里路。", "编辑")))

        driver.tapText(invite.window.decorView, "邀请列表")
        val friends = driver.awaitStart(InviteFriendListActivity::class.java)
        // Waits for the 2人 count before the names are filtered, so both friend rows are there to
        // read.
        driver.awaitText(friends.window.decorView, "2人")
        assertEquals(listOf("陈书友", "王阅读"), driver.texts(friends.window.decorView).filter { it == "陈书友" || it == "王阅读" })
        driver.tapText(friends.window.decorView, "邀请入会")
        driver.await("the invitation") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "邀请成功" } }
        // Two 已邀请 texts are expected once the 邀请成功 toast has shown.
        assertEquals(2, driver.texts(friends.window.decorView).count { it == "已邀请" })
    }
}
