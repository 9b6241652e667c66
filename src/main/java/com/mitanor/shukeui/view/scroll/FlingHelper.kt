/*
 * Converts between fling velocity and fling distance with one spline formula and its exact
 * inverse, both scaled by the screen-dependent physicalCoeff and the system scroll friction.
 */
package com.mitanor.shukeui.view.scroll

import android.content.Context
import android.hardware.SensorManager
import android.view.ViewConfiguration
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln

/**
 * 惯性滑动的速度与距离互算（与系统 OverScroller 的样条减速模型一致），
 * 用于把 FixScrollView 自身没滑完的 fling 距离换算成子 RecyclerView 的初速度。
 */
class FlingHelper(context: Context) {

    /**
     * 物理系数：重力加速度 × 英寸/米 × 屏幕 dpi × 经验摩擦修正
     */
    private val physicalCoeff: Float =
        SensorManager.GRAVITY_EARTH * 39.37f * context.resources.displayMetrics.density * 160.0f * 0.84f

    private val flingFriction: Float = ViewConfiguration.getScrollFriction()

    private fun getSplineDeceleration(velocity: Int): Double {
        // A velocity of 0 gives ln 0, negative infinity, which makes the distance 0; the sign of
        // the velocity is ignored.
        return ln(INFLEXION * abs(velocity) / (flingFriction * physicalCoeff).toDouble())
    }

    /**
     * 以 velocity（像素/秒）开始的惯性滑动能滑过的总距离（像素）
     */
    fun getSplineFlingDistance(velocity: Int): Double {
        val l = getSplineDeceleration(velocity)
        val decelMinusOne = DECELERATION_RATE - 1.0
        // distance = friction * coeff * (INFLEXION * |v| / (friction * coeff)) ^ (D / (D - 1)),
        // with D the deceleration rate.
        return flingFriction * physicalCoeff * exp(DECELERATION_RATE / decelMinusOne * l)
    }

    private fun getSplineDecelerationByDistance(distance: Double): Double {
        val decelMinusOne = DECELERATION_RATE - 1.0
        return decelMinusOne * ln(distance / (flingFriction * physicalCoeff)) / DECELERATION_RATE
    }

    /**
     * 滑过 distance（像素）所需的初速度（像素/秒），getSplineFlingDistance 的反函数
     */
    fun getVelocityByDistance(distance: Double): Int {
        val l = getSplineDecelerationByDistance(distance)
        // Solves the same relation for v; toInt truncates, so the velocity can come out up to 1
        // px/s below the exact value, and a distance of 0 gives 0.
        return abs(exp(l) * flingFriction * physicalCoeff / INFLEXION).toInt()
    }

    companion object {
        private val DECELERATION_RATE = ln(0.78) / ln(0.9)

        /**
         * 样条曲线的拐点
         */
        private const val INFLEXION = 0.35
    }
}
