/*
 * Draws solid-colour gaps between the cells of a RecyclerView laid out by a GridLayoutManager, in
 * either orientation. getItemOffsets reserves the gap around each item from its place in the span
 * grid. onDraw then paints spacePaint strips over those same reserved insets, using gridV or gridH
 * according to orientation. Both paths share the pixel values horizontalSpace and verticalSpace
 * set by the constructors, and the row arithmetic in getRows and isLastRow. Other layout managers
 * are left undecorated.
 */
package com.mitanor.shukeui.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitanor.base.utils.DensityUtil

/**
 * Built with only a colour, both spacings stay 0, so getItemOffsets reserves nothing; the
 * secondary constructors set the gaps.
 */
class GridDecorate(private val color: Int) : RecyclerView.ItemDecoration() {
    /**
     * Both gaps hold pixel values once a constructor has run.
     */
    private var horizontalSpace: Int = 0//水平间隔
    private var verticalSpace: Int = 0//垂直间隔
    private val spacePaint by lazy {
        Paint().apply {
            // The qualified name is needed because inside apply a bare color would refer to the
            // Paint's own colour property.
            color = this@GridDecorate.color
            isAntiAlias = true
        }
    }

    /**
     * @param space 水平分隔线宽度(dp为单位)
     * @param color  颜色px
     */
    constructor(color: Int, space: Int, spaceV: Int = -1) : this(color) {
        // Both values pass through DensityUtil.dip2px; a negative spaceV, such as the default -1,
        // reuses the horizontal value, so GridDecorate(c, 8) gives equal gaps in both directions.
        horizontalSpace = DensityUtil.dip2px(space.toFloat())
        this.verticalSpace = if (spaceV >= 0) DensityUtil.dip2px(spaceV.toFloat()) else horizontalSpace
    }

    /**
     * @param space 分隔线宽度(px为单位)
     * @param color  颜色px
     */
    constructor(color: Int, space: Float, spaceV: Float = -1F) : this(color) {
        // Float values are used as pixels and truncated, so 10.7F becomes 10; a negative spaceV
        // again copies the horizontal gap.
        horizontalSpace = space.toInt()
        this.verticalSpace = if (spaceV >= 0) spaceV.toInt() else horizontalSpace
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // The drawing code needs the span count and the visible-position lookups of
        // GridLayoutManager.
        if (parent.layoutManager !is GridLayoutManager) return
        val layoutManager = parent.layoutManager as GridLayoutManager
        if (layoutManager.orientation == RecyclerView.VERTICAL) {
            gridV(c, parent)
        } else if (layoutManager.orientation == RecyclerView.HORIZONTAL) {
            gridH(c, parent)
        }
    }

    /**
     * Offsets are added inside each item's decorated bounds, and the draw methods later fill
     * exactly these insets via getDecoratedBoundsWithMargins.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: androidx.recyclerview.widget.RecyclerView.State) {
        //不预留间距
        if (horizontalSpace == 0) {
            super.getItemOffsets(outRect, view, parent, state)
            return
        }
        //计算显示方式
        if (parent.layoutManager !is GridLayoutManager) return
        val layoutManager = parent.layoutManager as GridLayoutManager
        if (layoutManager.orientation == RecyclerView.VERTICAL) {
            // This is the adapter's total count, not the number of attached children, and it is 0
            // when there is no adapter.
            val childCount = parent.adapter?.itemCount ?: 0
            val spanCount = layoutManager.spanCount
            var left: Int
            var right: Int
            var bottom: Int
            val top = 0
            // Each item gives up peaceDp in total, so all columns keep the same width: with
            // horizontalSpace 12 and 3 spans, peaceDp is 8, the insets are 0/8, 4/4 and 8/0, and
            // each pair of neighbours is 12 px apart.
            val peaceDp = getPeaceDp(spanCount)
            val itemPosition = parent.getChildLayoutPosition(view)//获得RecyclerView项的位置
            if (isFirstColumn(itemPosition, spanCount)) {
                //第一列
                left = 0
                right = peaceDp
            } else if (isLastColumn(itemPosition, spanCount)) {
                //最后一列
                left = peaceDp
                right = 0
            } else {
                //中间列
                left = peaceDp / 2
                right = left
            }
            // Items in the final row get no bottom gap; with 7 items in 3 spans, only position 6
            // is in that row.
            bottom = if (isLastRow(itemPosition, spanCount, childCount)) {
                0//最后一行
            } else {
                verticalSpace//不是最后一行
            }
            outRect.set(left, top, right, bottom)
        } else if (layoutManager.orientation == RecyclerView.HORIZONTAL) {
            // In a horizontal grid each span group fills one column from top to bottom, so the
            // last item of a group gets no bottom gap and items in the final group get no right
            // gap.
            val childCount = parent.adapter?.itemCount ?: 0
            val spanCount = layoutManager.spanCount
            val left = 0
            val right: Int
            var bottom = 0
            val top = 0
            val itemPosition = parent.getChildLayoutPosition(view)
            if (isLastColumn(itemPosition, spanCount)) {
                //最后一列
                bottom = 0
            } else {
                bottom = verticalSpace
            }
            if (isLastRow(itemPosition, spanCount, childCount)) {
                //最后一行
                right = 0
            } else {
                right = horizontalSpace
            }
            outRect.set(left, top, right, bottom)
        }
    }

    /**
     * These checks use position modulo spanCount, so they hold only when every item occupies one
     * span.
     */
    private fun isFirstColumn(positionIndex: Int, spanCount: Int) = positionIndex % spanCount == 0

    private fun isLastColumn(positionIndex: Int, spanCount: Int) = (positionIndex + 1) % spanCount == 0


    /**
     * Compares the row of this position with the total row count: with 7 items in 3 spans,
     * position 6 gives getRows(7, 3) = 3, the last row, while position 5 gives 2.
     */
    private fun isLastRow(positionIndex: Int, spanCount: Int, childCount: Int): Boolean {
        val rows = getRows(childCount, spanCount)
        val cRows = getRows(positionIndex + 1, spanCount)
        return cRows == rows
    }

    /**
     * Ceiling division: 7 items over 3 spans give 3 rows, 6 items give 2, and 0 items give 0.
     */
    private fun getRows(count: Int, spanCount: Int): Int =
            if (count % spanCount != 0) {
                (count / spanCount) + 1
            } else {
                (count / spanCount)
            }

    /**
     * Paints row strips and column strips for a vertical grid, working only from the first and
     * last visible positions and the bounds of views currently laid out.
     */
    private fun gridV(c: Canvas, parent: RecyclerView) {
        // Keeps the strips out of the padding area when the list clips to its padding.
        if (parent.clipToPadding) {
            c.clipRect(parent.paddingLeft, parent.paddingTop,
                    parent.width - parent.paddingRight,
                    parent.height - parent.paddingBottom)
        }
        val layoutManager = parent.layoutManager as GridLayoutManager
        val childCount = parent.adapter?.itemCount ?: 0
        val spanCount = layoutManager.spanCount
        val layoutManager1 = parent.layoutManager as GridLayoutManager
        val startLinePosition = layoutManager1.findFirstVisibleItemPosition()
        // If either edge view cannot be found, nothing is drawn.
        val startLinePositionView = layoutManager1.findViewByPosition(startLinePosition) ?: return
        val startLinePositionViewRect = Rect()
        parent.getDecoratedBoundsWithMargins(startLinePositionView, startLinePositionViewRect)
        val endLinePosition = layoutManager1.findLastVisibleItemPosition()
        val endLinePositionView = layoutManager1.findViewByPosition(endLinePosition) ?: return
        val endLinePositionViewRect = Rect()
        parent.getDecoratedBoundsWithMargins(endLinePositionView, endLinePositionViewRect)
        val startLineX = startLinePosition % spanCount//第一排数据列位置
        val rows = getRows(childCount, spanCount)//全部数据行数
        val cRows = getRows((endLinePosition - startLinePosition + 1), spanCount)//当前显示的数据行数
        // startLineX is below spanCount, so getRows(startLineX + 1) is 1; the test therefore skips
        // row strips only when all items fit in one row.
        if (!isLastRow(startLineX, spanCount, childCount)) {
            //如果不是最后一行,绘制行分隔线
            for (i in 1..(if (cRows == rows) (cRows - 1) else cRows)) {
                // One strip goes under each visible row, or one fewer when the last data row is on
                // screen, since that row has no gap below it; firstRowPosition reduces to
                // startLinePosition + spanCount * i.
                val firstRowPosition = startLinePosition + 1 + spanCount * i - 1
                var viewRect = Rect()
                // When the first visible item starts a row, the strip goes under the item just
                // before firstRowPosition, the last cell of the row above; with span 3, start 0
                // and i = 1 it uses position 2 and runs from item 0's left edge to item 2's right
                // edge.
                if (firstRowPosition % spanCount == 0) {
                    val firView = layoutManager1.findViewByPosition(firstRowPosition - 1)
                            ?: continue
                    parent.getDecoratedBoundsWithMargins(firView, viewRect)
                    //补充画一个item
                    c.drawRect(startLinePositionViewRect.left.toFloat(), viewRect.bottom.toFloat() - verticalSpace, viewRect.right.toFloat(), viewRect.bottom.toFloat(), spacePaint)
                } else {
                    // Otherwise the last visible item's bounds give the strip its bottom and right
                    // edges.
                    viewRect = endLinePositionViewRect
                    c.drawRect(startLinePositionViewRect.left.toFloat(), viewRect.bottom.toFloat() - verticalSpace, viewRect.right.toFloat(), viewRect.bottom.toFloat(), spacePaint)
                }
            }
        }
        val peaceDp = getPeaceDp(spanCount)
        //绘制列分隔线,为避免重复,只画右边的线
        for (i in 1..(spanCount - 1)) {
            var viewRect: Rect = Rect()
            // This is the position of column i-1 in the last visible row, counted from the first
            // visible item; span 3, start 0 and 4 visible rows give 9 for i = 1.
            val bottomViewPosition = (cRows - 1) * spanCount + startLinePosition + i - 1
            val startY: Float
            if (bottomViewPosition in 0..endLinePosition) {
                val columnView = layoutManager1.findViewByPosition(bottomViewPosition)
                        ?: continue
                parent.getDecoratedBoundsWithMargins(columnView, viewRect)
                startY = viewRect.bottom.toFloat()
            } else if (bottomViewPosition >= childCount) {
                //已经超出,按最后一排画取bottom-space
                val columnView = layoutManager1.findViewByPosition(startLinePosition + i + (cRows - 2) * spanCount - 1)
                        ?: continue
                // When the last row is short, this column has no item there, so the item one row
                // up is used, and its bottom inset is taken off so the strip stops where the row
                // strip begins.
                parent.getDecoratedBoundsWithMargins(columnView, viewRect)
                startY = viewRect.bottom.toFloat() - verticalSpace//减去行分隔线的高度
            } else {
                // A position inside the data but off screen falls back to the first visible item's
                // rectangle.
                viewRect = startLinePositionViewRect
                startY = startLinePositionViewRect.bottom.toFloat()
            }
            //右边线
            val right: Int
            val left: Int
            // viewRect.right is the outer edge of column i-1's decorated cell, so the strip covers
            // that column's right inset plus the next column's left inset; with span 3 and peaceDp
            // 8, i = 1 spans right-8 to right+4 and i = 2 spans right-4 to right+8, each 12 px
            // wide.
            if (i == 1) {
                right = peaceDp
                left = peaceDp / 2
            } else if (i + 1 == spanCount) {
                right = peaceDp / 2
                left = peaceDp
            } else {
                right = peaceDp / 2
                left = right
            }
            // Each column strip runs from the top of the first visible item down to startY.
            c.drawRect((viewRect.right - right).toFloat(), startLinePositionViewRect.top.toFloat(), (viewRect.right + left).toFloat(), startY, spacePaint)
        }
    }

    /**
     * The result is rounded down, so horizontalSpace 10 over 3 spans gives 6.
     */
    private fun getPeaceDp(spanCount: Int) = horizontalSpace * (spanCount - 1) / spanCount

    /**
     * Works like gridV for a horizontal grid, where each span group is a column: vertical strips
     * go at the right edge of each visible group, and horizontal strips go at the bottom of each
     * span slot.
     */
    private fun gridH(c: Canvas, parent: RecyclerView) {
        if (parent.clipToPadding) {
            c.clipRect(parent.paddingLeft, parent.paddingTop,
                    parent.width - parent.paddingRight,
                    parent.height - parent.paddingBottom)
        }
        val layoutManager = parent.layoutManager as GridLayoutManager
        val childCount = parent.adapter?.itemCount ?: 0
        val spanCount = layoutManager.spanCount
        val layoutManager1 = parent.layoutManager as GridLayoutManager
        val startLinePosition = layoutManager1.findFirstVisibleItemPosition()
        val startLinePositionView = layoutManager1.findViewByPosition(startLinePosition) ?: return
        val startLinePositionViewRect = Rect()
        parent.getDecoratedBoundsWithMargins(startLinePositionView, startLinePositionViewRect)
        val endLinePosition = layoutManager1.findLastVisibleItemPosition()
        val endLinePositionView = layoutManager1.findViewByPosition(endLinePosition) ?: return
        val endLinePositionViewRect = Rect()
        parent.getDecoratedBoundsWithMargins(endLinePositionView, endLinePositionViewRect)
        val startLineX = startLinePosition % spanCount//第一排数据列位置
        val rows = getRows(childCount, spanCount)//全部数据列数
        val cRows = getRows((endLinePosition - startLinePosition + 1), spanCount)//当前显示的数据列数
        // This is the same one-row test as in gridV; here it skips the group strips only when all
        // items fit in one group.
        if (!isLastRow(startLineX, spanCount, childCount)) {
            // The range parses as 0 up to the count minus one, so the last group gets no strip
            // when it is on screen.
            for (i in 0..(if (cRows == rows) (cRows - 1) else cRows) - 1) {
                // y is the last position of group i, counted from the first visible item; span 3
                // and start 0 give 2, 5, 8.
                val y = startLinePosition + spanCount * i + spanCount - 1
                val viewRect: Rect = Rect()
                val startY: Float
                if (y in 0..endLinePosition) {
                    val view = layoutManager1.findViewByPosition(y) ?: continue
                    parent.getDecoratedBoundsWithMargins(view, viewRect)
                    startY = viewRect.bottom.toFloat()
                } else if (y < childCount) {
                    // A group past the visible ones uses the first visible item's rectangle.
                    viewRect.set(startLinePositionViewRect)
                    startY = startLinePositionViewRect.bottom.toFloat()
                } else {
                    // Past the end of the data, the last position of the previous group is used
                    // and its bottom inset is removed.
                    val view = layoutManager1.findViewByPosition(startLinePosition + spanCount + (cRows - 2) * spanCount - 1) ?: continue
                    parent.getDecoratedBoundsWithMargins(view, viewRect)
                    startY = viewRect.bottom.toFloat() - verticalSpace
                }
                // The strip is horizontalSpace wide at the cell's right edge, which matches the
                // right offset set in getItemOffsets.
                c.drawRect(viewRect.right.toFloat() - horizontalSpace, startLinePositionViewRect.top.toFloat(), viewRect.right.toFloat(), startY, spacePaint)
            }
        }
        //绘制列分隔线
        for (i in 1..(spanCount - 1)) {
            // This is the item in slot i-1 of the last visible group; when it falls outside the
            // data, the same slot one group earlier is used.
            var y = (cRows - 1) * spanCount + startLinePosition + i - 1
            val viewRect: Rect = Rect()
            if (y < 0 || y >= childCount) {
                y -= spanCount
            }
            val view = layoutManager1.findViewByPosition(y) ?: continue
            parent.getDecoratedBoundsWithMargins(view, viewRect)
            // Fills that item's verticalSpace bottom inset, from the first visible item's left
            // edge to this item's right edge.
            c.drawRect(startLinePositionViewRect.left.toFloat(), viewRect.bottom.toFloat() - verticalSpace, viewRect.right.toFloat(), viewRect.bottom.toFloat(), spacePaint)
        }
    }


}
