/*
 * Calls the CC component "AppComponent" the way the feature modules do, and checks which Activity
 * each action starts and which extras that start carries.
 */
package com.mitanor.qiye.cc

import android.app.Activity
import android.content.Intent
import com.billy.cc.core.component.CC
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.aliplayer.ui.AliPlayerActivity
import com.mitanor.qiye.common.activity.book.BookDetailActivity
import com.mitanor.qiye.common.activity.pack.PackDetailActivity
import com.mitanor.shukebase.bean.PlayerParameter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** AppComponent (job 91) as the feature modules call it (FCIntentUtils.go2Book / go2ContentByType). */
class AppComponentJobTest : JobTestBase(StartDriver.PERSONAL_PHONE) {

    /**
     * Builds the CC call from the action name and the given params, asserts that it succeeded,
     * then waits for the driver to report the expected Activity's start and returns its Intent.
     */
    private fun app(action: String, vararg params: Pair<String, Any>, opens: Class<out Activity>): Intent {
        val result = CC.obtainBuilder("AppComponent").setContext(driver.app).setActionName(action)
            .apply { params.forEach { addParam(it.first, it.second) } }.build().call()
        assertTrue(result.isSuccess)
        return driver.await("$action to open ${opens.simpleName}") { driver.takeStarted(opens) }
    }

    @Test
    fun job91AnOpenBookShowsItsDetailALockedOneItsPlayerAndAPackItsDetail() {
        // lockStatus "0" opens the book's detail with contentId 201. lockStatus "1" opens the
        // player with a PlayerParameter "pp" holding contentId 202 and queue type 4.
        assertEquals(201, app("app_action_book", "lockStatus" to "0", "contentId" to 201,
            opens = BookDetailActivity::class.java).getIntExtra("contentId", 0))
        val pp = app("app_action_book", "lockStatus" to "1", "contentId" to 202,
            opens = AliPlayerActivity::class.java).getSerializableExtra("pp") as PlayerParameter
        assertEquals(202 to 4, pp.contentId to pp.queueType)
        // The pack id goes in as a Long, 101L, and comes out as an Int extra.
        assertEquals(101, app("app_action_pack", "packId" to 101L,
            opens = PackDetailActivity::class.java).getIntExtra("packId", 0))
    }
}
