/*
 * As admin, goes from the 我的 tab to the invite page and checks the join mode and the invite link.
 * It switches the mode in VerifyStateActivity. It then opens the invite page anew to check that
 * the saved mode is read back.
 */
package com.mitanor.qiye.enterprise.invite

import androidx.recyclerview.widget.RecyclerView
import com.mitanor.qiye.R
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.utils.IntentUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class InviteStudentJobTest : JobTestBase(StartDriver.ENTERPRISE_PHONE) {

    @Test
    fun job56AdminSavesTheJoinModeAndTheInvitePageReadsItBack() {
        val main = main()
        driver.tapText(main.findViewById(R.id.nav), "我的")
        // The entry counts only once isShown is true, which needs the 我的 page and its admin
        // entries laid out.
        driver.await("the admin's entries") { main.findViewById<android.view.View>(R.id.tvInviteStudent).takeIf { it.isShown } }
        driver.tap(main.findViewById(R.id.tvInviteStudent))
        val invite = driver.awaitStart(InviteStudentActivity::class.java)
        driver.awaitTexts("the seed's join mode", { invite.findViewById(R.id.tvVerifyType) }) { it == listOf("人工审核模式") }
        // The link is built from server.url(), so it follows whatever address the test server has.
        assertEquals(listOf("${server.url()}/h5/invite/301"), driver.texts(invite.findViewById(R.id.tvInviteInfo)))

        driver.tap(invite.findViewById(R.id.llVerify))
        val modes = driver.awaitStart(VerifyStateActivity::class.java)
        val rows = modes.findViewById<RecyclerView>(R.id.rv)
        // getChildAt(1) is null until the rows are laid out; the second row is then clicked
        // directly with performClick.
        driver.await("the modes") { rows.getChildAt(1) }.performClick() // 自由加入模式
        driver.await("the switch to be saved") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "切换成功" } }

        // A new invite page checks that the mode comes back after saving, not from the old screen.
        val again = open(InviteStudentActivity::class.java) { IntentUtil.go2InviteStudent(it) }
        driver.awaitTexts("the saved join mode", { again.findViewById(R.id.tvVerifyType) }) { it == listOf("自由加入模式") }
    }
}
