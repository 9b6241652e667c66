/*
 * As admin, opens 服务商信息 from the 我的 tab and checks the agent's name, contact and phone.
 */
package com.mitanor.qiye.enterprise.manager

import com.mitanor.qiye.R
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import org.junit.Assert.assertEquals
import org.junit.Test

class ServerInfoJobTest : JobTestBase(StartDriver.ENTERPRISE_PHONE) {

    @Test
    fun job57AdminSeesTheOrganisationsAgent() {
        val main = main()
        driver.tapText(main.findViewById(R.id.nav), "我的")
        // isShown is false while the 我的 page is off screen, so the tap waits for it.
        driver.await("the admin's entries") { main.findViewById<android.view.View>(R.id.tvServerInfo).takeIf { it.isShown } }
        driver.tap(main.findViewById(R.id.tvServerInfo))
        val info = driver.awaitStart(ServerInfoActivity::class.java)
        driver.awaitTexts("the agent", { info.findViewById(R.id.tvServerName) }) { it == listOf("示例渠道服务商") }
        // Name and phone are joined into one list so one assertion checks both, in order.
        assertEquals(listOf("孙顾问", "400-000-0000"), driver.texts(info.findViewById(R.id.tvName)) + driver.texts(info.findViewById(R.id.tvTel)))
    }
}
