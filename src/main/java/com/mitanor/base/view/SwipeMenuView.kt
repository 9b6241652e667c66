/*
 * Container for list items that reveals a menu on a horizontal swipe. onMeasure sizes the view
 * from the first child and sums the menu children's widths into menuWidth, which limits how far
 * the view may scroll. onLayout places every visible child in one row, so the menus start beyond
 * the right edge. Touch handling takes over a mostly horizontal drag and moves scrollX between 0,
 * which is closed, and menuWidth, which is open. On release, an OverScroller driven from
 * computeScroll settles the item at one end, chosen by fling speed or position. When menuWidth is
 * 0 or swiping is disabled, touches pass through untouched.
 */
package com.mitanor.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.OverScroller
import kotlin.math.abs

/**
 * List-item container that reveals a menu by a left swipe. The first child is the item content and
 * fills the width; the following children (e.g. a delete button) are laid out to its right and
 * slide in when the item is dragged to the left. Swiping can be switched off with [setSwipeEnable].
 */
class SwipeMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * The pixel distance a finger must move before a drag starts.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Measured in pixels per second; the release speed is compared against four times this value.
     */
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private val scroller = OverScroller(context)
    private var velocityTracker: VelocityTracker? = null

    /**
     * When this is false, touches go to the children and to default handling.
     */
    private var swipeEnable = true
    /**
     * The sum of the measured widths of the visible menu children, which is 0 when there are none.
     */
    private var menuWidth = 0
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var dragging = false

    fun setSwipeEnable(swipeEnable: Boolean) {
        this.swipeEnable = swipeEnable
        if (!swipeEnable) {
            // The item closes without animation, so a disabled item never stays open.
            quickClose()
        }
    }

    private fun smoothClose() {
        smoothScrollTo(0)
    }

    private fun quickClose() {
        // Stopping the running animation first keeps computeScroll from scrolling the item open
        // again.
        scroller.abortAnimation()
        scrollTo(0, 0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        var contentWidth = 0
        menuWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // Only the first child is measured with the parent's specs, and it alone sets the
            // width and height.
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                contentWidth = child.measuredWidth
                height = maxOf(height, child.measuredHeight)
            }
        }
        // Menu children take the content's height.
        val menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        for (i in 1 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams
            // A fixed width is used as it is; wrap_content and match_parent both give the child
            // its natural width through UNSPECIFIED.
            val widthSpec = if (lp.width >= 0) {
                MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
            } else {
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            }
            child.measure(widthSpec, menuHeightSpec)
            menuWidth += child.measuredWidth
        }
        // The width leaves out the menus, so the menu area lies outside the view's bounds until it
        // is scrolled in.
        setMeasuredDimension(
            resolveSize(contentWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = paddingLeft
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // Example: with content 1080 wide and a menu 200 wide, the menu spans 1080 to 1280
            // plus paddingLeft and is fully visible when scrollX reaches 200.
            child.layout(left, paddingTop, left + child.measuredWidth, paddingTop + child.measuredHeight)
            left += child.measuredWidth
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // With no menu or with swiping off, the view never intercepts, and the children receive
        // every event.
        if (!swipeEnable || menuWidth == 0) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                lastX = ev.x
                dragging = false
                // A touch during a settle animation stops the item where it is.
                if (!scroller.isFinished) scroller.abortAnimation()
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                // A move past the slop that is wider than it is tall takes the gesture from the
                // child and stops the parent list from intercepting.
                if (abs(dx) > touchSlop && abs(dx) > abs(dy)) {
                    dragging = true
                    lastX = ev.x
                    parent?.requestDisallowInterceptTouchEvent(true)
                    // Returning true sends the rest of the gesture to onTouchEvent.
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                // A tap on the content while the menu is open only closes it.
                if (scrollX > 0 && ev.x < width - scrollX) {
                    smoothClose()
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Handing the event to super makes the view behave as a plain ViewGroup.
        if (!swipeEnable || menuWidth == 0) return super.onTouchEvent(event)
        // The tracker is obtained on the first event that reaches this method and released on up
        // or cancel.
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                lastX = event.x
                // Claiming the down event keeps later moves coming here when no child consumed it.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // This covers drags that onInterceptTouchEvent did not take over, such as those
                // starting where no child consumed the down event. Only horizontal distance is
                // checked here.
                if (!dragging && abs(event.x - downX) > touchSlop) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                if (dragging) {
                    // A finger moving left gives a positive dx and opens the menu further; the
                    // clamp keeps the scroll within 0 and menuWidth.
                    val dx = (lastX - event.x).toInt()
                    scrollTo((scrollX + dx).coerceIn(0, menuWidth), 0)
                }
                lastX = event.x
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 1000 gives pixels per second, the same unit as minFlingVelocity.
                tracker.computeCurrentVelocity(1000)
                val vx = tracker.xVelocity
                when {
                    // Example: with a minimum fling of 50 px/s, a release moving left faster than
                    // 200 px/s opens the menu and one moving right that fast closes it; otherwise
                    // the item settles open only when scrolled past half of menuWidth.
                    vx < -minFlingVelocity * 4 -> smoothScrollTo(menuWidth)
                    vx > minFlingVelocity * 4 -> smoothScrollTo(0)
                    scrollX > menuWidth / 2 -> smoothScrollTo(menuWidth)
                    else -> smoothScrollTo(0)
                }
                dragging = false
                // After recycle, clearing the field makes the next gesture obtain a fresh tracker.
                tracker.recycle()
                velocityTracker = null
            }
        }
        return true
    }

    private fun smoothScrollTo(x: Int) {
        // The animation always takes 200 ms, whatever the distance.
        scroller.startScroll(scrollX, 0, x - scrollX, 0, 200)
        postInvalidateOnAnimation()
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame moves to the interpolated position until the scroller reports that it has
            // finished.
            scrollTo(scroller.currX, 0)
            postInvalidateOnAnimation()
        }
    }
}
