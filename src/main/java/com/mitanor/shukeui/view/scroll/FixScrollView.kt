/*
 * Scroll container that first scrolls a top header away and then hands scrolling on to a
 * RecyclerView below it. onFinishInflate takes child 0 of its single child as the header and child
 * 1 as a ViewGroup. onMeasure sizes that ViewGroup to this view's own height, so once the header
 * is gone the lower part fills the screen. A fling toward the bottom is recorded in fling and
 * tracked by the scroll listener. Whatever is left of it when the bottom is reached is passed on
 * to the RecyclerView.
 */
package com.mitanor.shukeui.view.scroll

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.mitanor.base.utils.logger.Logger

/**
 * 整个布局被FixScrollView包裹
 *
 * 依赖fixHeightVG必须有一个children是个Recyclerview
 * 依赖NestedScrollView
 *
 * FixScrollView
 *      1、主布局使用NestedScrollView
 *      2、对滑动过程进行监听
 *      3、判断NestedScrollView是否已经达到端部极限，如果是滑动到底部则传递给子View处理
 */
class FixScrollView : NestedScrollView {
    private val t = javaClass.simpleName
    /**
     * 最上层一级不用修改高度的View
     */
    private lateinit var topView: View

    /**
     * 需要固定高度的ViewGroup
     */
    private lateinit var fixHeightVG: ViewGroup

    /**
     * 标志不同的Fling
     */
    private var isStartFling = false

    /**
     * 记录FixScrollView本身Fling的速度
     */
    private var velocityY = 0

    /**
     * 记录FixScrollView本身Fling的距离
     */
    private var totalDy = 0;
    private var flingHelper: FlingHelper

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        flingHelper = FlingHelper(context)
        setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (isStartFling) {
                totalDy = 0
                isStartFling = false
            }
            if (scrollY == 0) Logger.e(t, "已经滑动到顶部")
            // The bottom is reached when scrollY equals the content height minus the view height;
            // v is this view.
            if (scrollY == getChildAt(0).measuredHeight - v!!.measuredHeight) {
                dispatchChildFling()
            }
            totalDy += scrollY - oldScrollY
        }
    }

    /**
     * 派发一个Fling给子类
     */
    private fun dispatchChildFling() {
        if (velocityY != 0) {
            val flingDistance = flingHelper.getSplineFlingDistance(velocityY)
            // Worked example: if the fling would travel 1200px and 400px are already scrolled, the
            // RecyclerView gets the velocity for the remaining 800px. If nothing remains, no child
            // fling happens.
            if (flingDistance > totalDy) {
                val childFlingVelocity = flingHelper.getVelocityByDistance(flingDistance - totalDy)
                childFling(childFlingVelocity)
            }
        }
        // These are cleared in every case, so reaching the bottom again without a new fling
        // dispatches nothing.
        totalDy = 0
        velocityY = 0
    }


    /**
     * 让子布局滑动起来
     */
    private fun childFling(childFlingVelocity: Int) {
        val childRecyclerView = getChildRecyclerView(fixHeightVG)
        childRecyclerView?.fling(0, childFlingVelocity)
    }

    /**
     * Depth-first search that returns the first RecyclerView found; a null result makes childFling
     * do nothing.
     */
    private fun getChildRecyclerView(viewGroup: ViewGroup): RecyclerView? {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is RecyclerView) {
                return child
            } else if (child is ViewGroup) {
                val childRecyclerView = getChildRecyclerView(child)
                if (childRecyclerView != null) return childRecyclerView
            }
        }
        return null
    }


    /**
     * 重写Fling。首次获取fling初速，并且标记该fling是新的
     */
    override fun fling(velocityY: Int) {
        super.fling(velocityY)
        // 向上滑动
        if (velocityY < 0) this.velocityY = 0 else {
            isStartFling = true
            this.velocityY = velocityY
        }
    }

    /**
     * 重写（预）滑动方法，向上滑动且未滑过topView高度时由自身消费滑动距离
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(target, dx, dy, consumed, type)
        // 目的是保证顶部View先滚动
        val hideTop = dy > 0 && scrollY < topView.measuredHeight

        if (hideTop) {
            scrollBy(0, dy)
            // Reporting dy as consumed keeps the nested child from also scrolling the same
            // distance.
            consumed[1] = dy
        }
    }

    /**
     * 获取固定高度的ViewGroup
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        //获取顶部view
        topView = (getChildAt(0) as ViewGroup).getChildAt(0)
        // 获取需要固定高度的ViewGroup
        fixHeightVG = (getChildAt(0) as ViewGroup).getChildAt(1) as ViewGroup
    }

    /**
     * 固定FixScrollView总高度，由onNestedPreScroll决定滑动关系。
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 将fixHeightVG的高度设为自身高度
        val pl = fixHeightVG.layoutParams
        pl.height = measuredHeight
        fixHeightVG.layoutParams = pl

    }

}
