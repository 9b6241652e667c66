/*
 * Inserts one downloaded MusicBean for the signed-in customer, opens the downloads screen, taps
 * the row and checks the PlayerParameter handed to AliPlayerActivity. cleanUp deletes every
 * MusicBean row after each test, so this row does not carry into later tests.
 */
package com.mitanor.qiye.domain.download

import android.widget.TextView
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.aliplayer.ui.AliPlayerActivity
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukebase.db.MusicBean
import com.mitanor.qiye.db.MusicBeanDaoHelper
import com.mitanor.shukebase.util.AppInfoUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** The downloads screen lists the customer's downloaded audio and plays it from the downloads queue. */
class DownloadJobTest : JobTestBase(StartDriver.PERSONAL_PHONE) {

    @After
    fun cleanUp() {
        MusicBeanDaoHelper.getInstance().deleteAll()
    }

    @Test
    fun job69DownloadsListTheDownloadedAudioAndPlayItOffline() {
        MusicBeanDaoHelper.getInstance().insertOrReplace(MusicBean().apply {
            content_id = "201"; contentTitle = "高效能人士的七个习惯"; summary = "个人成长的经典之作"; contentClass = "0"
            // clientCustomId comes from the signed-in customer, which is what ties the row to that
            // customer's downloads list.
            isDownload = 1; hasAudio = true; hasVideo = false; clientCustomId = AppInfoUtil.getClientCustomId(); song_uri = "/nowhere/201.mp3"
        })
        IntentUtil.go2MyEeDownload(driver.app)
        val downloads = driver.awaitStart(DownloadManageActivity::class.java)
        // The await waits for the first tv_title to show this title, since the list fills after
        // the screen starts.
        val title = driver.await("the downloaded audio") {
            downloads.findViewById<TextView>(R.id.tv_title)?.takeIf { it.text == "高效能人士的七个习惯" }
        }
        // view_click is reached by climbing three parents up from the title to the row and
        // searching down from there.
        driver.tap((title.parent.parent.parent as android.view.View).findViewById(R.id.view_click))
        val player = driver.awaitStart(AliPlayerActivity::class.java)
        // The player is judged only by the extra it was started with, read under the "pp" key.
        val pp = player.intent.getSerializableExtra("pp") as PlayerParameter
        assertEquals(201 to 4, pp.contentId to pp.queueType) // the personal edition plays downloads as its bookshelf
    }
}
