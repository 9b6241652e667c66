/*
 * Tests the publish rules with Robolectric, outside the app's navigation. It covers the picture
 * list built by transLocalMedia, FCPublishPicAdapter with its delete listener, dragging through
 * PicItemTouchHelper, and the publish button of PersonalPublishActivity. The grids are real
 * RecyclerViews built on the activity and laid out by hand at 1080 by 1920, because nothing
 * attaches them to a window. lastTime is set to 0 before every click so each click starts from the
 * same state.
 */
package com.brivario.feelcircle

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivario.feelcircle.common.FCPublishPicAdapter
import com.brivario.feelcircle.common.OnDeleteListener
import com.brivario.feelcircle.common.PicItemTouchHelper
import com.brivario.feelcircle.personal.publish.PersonalPublishActivity
import com.luck.picture.lib.entity.LocalMedia
import com.mitanor.base.BaseApplication
import com.mitanor.shukebase.bean.FCLocalMedia
import com.mitanor.shukebase.util.picselector.transLocalMedia
import com.mitanor.shukeui.utils.lastTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** What a feel-circle post needs before it goes out, and how its picture grid (at most 9) behaves. */
@RunWith(RobolectricTestRunner::class)
// Every activity starts umeng push (PushAgent.onAppStart): push 6.0.1 ships Java 7 classes without stack map frames
// (its own and a bundled com.alibaba.sdk), which the JVM verifier refuses; instrumented, they get their frames.
@Config(application = BaseApplication::class)
class PublishRulesTest {

    /**
     * Lazy, so PersonalPublishActivity is built and set up only in tests that use the activity or
     * a grid, and each test reuses one instance.
     */
    private val activity by lazy { Robolectric.buildActivity(PersonalPublishActivity::class.java).setup().get() }

    /**
     * Each path is its own index as text, so cells read back in order: picked(2) gives paths "0"
     * and "1".
     */
    private fun picked(count: Int) = transLocalMedia(MutableList(count) { LocalMedia().apply { path = "$it" } })

    /**
     * picType 2 marks the add tile, which shows as "+"; every other entry shows as its path.
     */
    private val List<FCLocalMedia>.cells get() = map { if (it.picType == 2) "+" else it.path }

    @Test
    fun job82TheAddTileFollowsThePicturesOnlyWhileFewerThanNineArePicked() {
        // Two pictures give two cells plus the add tile at the end. Nine, the limit, give nine
        // cells and no tile.
        assertEquals(listOf("0", "1", "+"), picked(2).cells)
        assertEquals((0..8).map { "$it" }, picked(9).cells)
    }

    @Test
    fun job82DeletingAPictureFromAFullGridBringsTheAddTileBack() {
        var deletions = 0
        val adapter = FCPublishPicAdapter().apply {
            setNewData(picked(9))
            // The listener counts calls to delete, checked below against the number of taps.
            setDeleteListener(object : OnDeleteListener { override fun delete() { deletions++ } })
        }
        val grid = laidOut(adapter)

        // Deleting position 4 of a full grid removes "4". Nine minus one leaves eight pictures,
        // fewer than nine, so the add tile comes back at the end.
        grid.tapDelete(4)
        assertEquals(listOf("0", "1", "2", "3", "5", "6", "7", "8", "+"), adapter.data.cells)
        // A second delete at position 0 leaves seven pictures and still exactly one tile.
        grid.tapDelete(0)
        assertEquals(listOf("1", "2", "3", "5", "6", "7", "8", "+"), adapter.data.cells)
        assertEquals(2, deletions)
    }

    @Test
    fun job82DraggingAPictureShiftsThoseBetweenButNothingMovesPastTheAddTile() {
        // Four pictures give cells 0 to 3, with the add tile at position 4.
        val adapter = FCPublishPicAdapter().apply { setNewData(picked(4)) }
        val grid = laidOut(adapter)
        val drag = PicItemTouchHelper(adapter)
        // Calls onMove directly with the holders at both positions, as a drag between them would.
        fun move(from: Int, to: Int) = drag.onMove(grid,
            grid.findViewHolderForAdapterPosition(from)!!, grid.findViewHolderForAdapterPosition(to)!!)

        // Moving 3 to 0 shifts 0, 1 and 2 one place right instead of swapping the two ends.
        assertTrue(move(3, 0))
        assertEquals(listOf("3", "0", "1", "2", "+"), adapter.data.cells)
        // The grid is laid out again so the holders match the new order before the next move.
        grid.layOut()
        // Position 0 now holds "3", and moving it to 2 gives the order 0, 1, 3, 2.
        assertTrue(move(0, 2))
        assertEquals(listOf("0", "1", "3", "2", "+"), adapter.data.cells)
        grid.layOut()
        // Moves onto position 4 or from it, where the add tile is, return false and leave the
        // order unchanged.
        assertFalse(move(1, 4))
        assertFalse(move(4, 0))
        assertEquals(listOf("0", "1", "3", "2", "+"), adapter.data.cells)
    }

    @Test
    fun job82APostOfBlankTextIsRefusedAndOneWithTextIsSent() {
        val content = activity.findViewById<EditText>(R.id.etContent)
        val publish = activity.findViewById<View>(R.id.tvPublish)

        // Three spaces count as blank, so the toast shows and no dialog opens.
        content.setText("   ")
        lastTime = 0
        publish.performClick()
        assertTrue(ShadowToast.showedToast("请先输入发布内容"))
        assertNull(ShadowDialog.getLatestDialog())

        content.setText("今天读完了第三章")
        lastTime = 0
        publish.performClick()
        // With text present the click shows a dialog, taken here as the sign that publishing
        // began.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    private fun laidOut(adapter: FCPublishPicAdapter) = RecyclerView(activity).apply {
        // Three columns, so a full grid of nine fits in three rows.
        layoutManager = GridLayoutManager(activity, 3)
        this.adapter = adapter
        layOut()
    }

    /**
     * Measures and lays out at exactly 1080 by 1920 so that holders exist for
     * findViewHolderForAdapterPosition.
     */
    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    private fun RecyclerView.tapDelete(position: Int) {
        // Lays the grid out again before each tap, since an earlier delete changes the rows, then
        // clicks ivDelete in the row at the given position.
        layOut()
        lastTime = 0
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.ivDelete).performClick()
    }
}
