/*
 * Collects book 201 by calling BookDetailRepo directly rather than through its detail screen. It
 * then opens the favourites, selects all, deletes with the dialog's confirm and reopens the list
 * to check it is empty. collected is the LiveData the repository answers into, and awaiting its
 * value waits for the collect call to finish.
 */
package com.mitanor.qiye.domain.favorite

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.mitanor.qiye.R
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.common.activity.book.BookDetailRepo
import com.mitanor.qiye.utils.IntentUtil
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
class CollectJobTest : JobTestBase() {

    /** A book collected from its detail shows in 我的收藏; deleting it there leaves the favourites empty. */
    @Test
    fun job37FavouriteAddedThenDeletedReadsBack() {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        val collected = MutableLiveData<Boolean>()
        BookDetailRepo(MainScope(), MutableLiveData()).collectContent(201, collected)
        // value stays null until the repository sets it, so the await returns on its first answer.
        driver.await("the book to be collected") { collected.value }

        IntentUtil.go2MyCollect(driver.app)
        val favourites = driver.awaitStart(CollectActivity::class.java)
        driver.await("the collected book") { favourites.findViewById<View>(R.id.imgTitle) }
        driver.tap(favourites.findViewById<View>(R.id.tv_manage))
        driver.tap(favourites.findViewById<View>(R.id.tvAllSelect))
        driver.tap(favourites.findViewById<View>(R.id.tvDelete))
        driver.tapAround(driver.inDialog("确定"))
        // The list is reopened only after the delete toast, so the empty check sees the server's
        // state after deletion.
        driver.await("the delete to be answered") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "删除成功" } }

        IntentUtil.go2MyCollect(driver.app)
        val again = driver.awaitStart(CollectActivity::class.java)
        driver.awaitText(again.window.decorView, "您还没有收藏任何内容")
        // A null imgTitle shows that no favourite row is rendered beside the empty note.
        assertEquals(null, again.findViewById<View>(R.id.imgTitle))
    }
}
