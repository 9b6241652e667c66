/*
 * Opens the ranking for the personal phone and reads the shown texts of the weekly page. It checks
 * the order of names and points on the board and the 我的排名 header.
 */
package com.mitanor.qiye.domain.ranking

import android.view.View
import com.mitanor.qiye.R
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.utils.IntentUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
class RankingJobTest : JobTestBase() {

    /** The weekly ranking lists the personal customers with their points, best first, under the app's own headers. */
    @Test
    fun job34WeeklyRankingShowsNamesAndPoints() {
        val ranking = open(StartDriver.PERSONAL_PHONE, RankingActivity::class.java) { IntentUtil.go2Rank(it) }
        val week = ranking.findViewById<View>(R.id.recyclerView) // the first page: 周榜
        driver.awaitText(week, "吴双栖")
        val shown = driver.shown(week).map { it.text.toString() }
        // Cuts the shown texts from the first one starting with 排行榜, so names elsewhere on the
        // page stay out; if none starts so, indexOfFirst gives -1 and subList throws.
        val board = shown.subList(shown.indexOfFirst { it.startsWith("排行榜") }, shown.size)
        // Keeps the four names and numbers of two or more digits, so 300 and 40 stay while a
        // single digit such as 1 drops out.
        assertEquals(listOf("陈书友", "300", "林小读", "120", "王阅读", "95", "吴双栖", "40"),
            board.filter { it in setOf("陈书友", "林小读", "王阅读", "吴双栖") || it.matches(Regex("\\d{2,}")) })
        assertEquals("我的排名", shown.first { it.startsWith("我的") })
    }
}
