/*
 * Builds three screens straight from Intents and checks that each shows what its extras name. A
 * category page must show its title and tags, a charge status page the hint for a product, and a
 * channel page must stay open. All run signed in as the enterprise phone passed to JobTestBase.
 */
package com.mitanor.qiye.enterprise.category

import android.content.Intent
import com.mitanor.qiye.R
import com.mitanor.qiye.domain.payment.ChargeStatusActivity
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.enterprise.channel.MyChannelActivity
import com.mitanor.shukehttp.bean.ShelfProduct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** Screens no code starts: built from the Intent their parameters name. */
class OrphanScreensJobTest : JobTestBase(StartDriver.ENTERPRISE_PHONE) {

    @Test
    fun job58OrphanScreensOpenWithTheirData() {
        // The title comes back from the categoryTitle extra as it stands, while the tags are
        // awaited below because they arrive later.
        val category = driver.show(EnterprisePackCategoryActivity::class.java,
            Intent(driver.app, EnterprisePackCategoryActivity::class.java).putExtra("categoryId", 2).putExtra("categoryTitle", "通用能力"))
        assertEquals(listOf("通用能力"), driver.texts(category.findViewById(R.id.tvTitle)))
        assertEquals(listOf("不限", "沟通", "效率"), driver.awaitTexts("the academy's tags", { category.findViewById(R.id.rvTag) }) { it.isNotEmpty() })

        val charge = driver.show(ChargeStatusActivity::class.java,
            Intent(driver.app, ChargeStatusActivity::class.java).putExtra("keyValue", ShelfProduct().apply { id = 9 }))
        driver.awaitTexts("the purchase hint", { charge.findViewById(R.id.status) }) { it == listOf("已解锁，可以开始学习了") }

        val channels = driver.show(MyChannelActivity::class.java, Intent(driver.app, MyChannelActivity::class.java))
        // A plain Intent with no extras must still leave the screen open.
        assertFalse(channels.isFinishing)
    }
}
