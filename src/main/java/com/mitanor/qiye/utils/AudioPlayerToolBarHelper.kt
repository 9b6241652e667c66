/*
 * Turns a vertical swipe, measured in raw screen Y from ACTION_DOWN to ACTION_UP, into showing or
 * hiding the view returned by the callback. A downward swipe makes a GONE view visible, or asks
 * for the show animation once the view's layout height is 0 or less. An upward swipe asks for the
 * hide animation only once the height has reached the configured height. When
 * MusicDataUtil.getLastPlay() is null, the view is set to GONE instead.
 */
package com.mitanor.qiye.utils

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.mitanor.base.utils.DensityUtil
import kotlin.math.abs

@Deprecated(message = "已废弃")
class AudioPlayerToolBarHelper {

    /**
     * 70dp converted to pixels. A layout height at or above this value counts as fully shown.
     */
    private val quickControlsContainerHeight: Int = DensityUtil.dip2px(70f) //quickControlsContainer的配置高度

    private var y1 = 0f
    private var y2 = 0f


    /**
     * 向下滑动显示 向上滑动隐藏
     */
    fun attachScroll(e: MotionEvent, callback: AudioToolBarScrollCallback?) {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> y1 = e.rawY
            MotionEvent.ACTION_UP -> {
                y2 = e.rawY
                // For example, a touch down at 500 and up at 560 moves 60 px, so the gesture
                // returns here without any effect.
                if (abs(y1 - y2) < 80f) {
                    return  // 距离太短，无效滑动
                }
                if (callback == null) return
                val quickControlsContainer = callback.controllerView ?: return
                if (MusicDataUtil.getLastPlay() != null) {

//                    判断控制条容器是否完全隐藏
                    val quickControlsContainerParams: ViewGroup.LayoutParams =
                        quickControlsContainer.layoutParams
                    // A positive difference means the finger moved down the screen.
                    if (y2 - y1 > 0) {
                        if (quickControlsContainer.visibility == View.GONE) {
                            quickControlsContainer.visibility = View.VISIBLE
                        } else if (quickControlsContainerParams.height <= 0) {  // 0:  完全隐藏了
                            callback.startAnimation(true)
                        }
                    } else {
                        if (quickControlsContainerParams.height >= quickControlsContainerHeight) {  // 完全显示了
                            callback.startAnimation(false)
                        }
                    }
                    // The positions are reset only after a handled swipe. On the other paths y1
                    // keeps its value until the next ACTION_DOWN overwrites it.
                    y1 = 0f
                    y2 = 0f
                } else {
                    quickControlsContainer.visibility = View.GONE
                }

            }
        }
    }

    interface AudioToolBarScrollCallback {
        val controllerView: View?
        fun startAnimation(showAnimation: Boolean)
    }
}
