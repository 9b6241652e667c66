package com.mitanor.qiye.aliplayer.widget

/**
 * 各个view的显示和隐藏的动画以及动画的效果
 */
interface ViewAction {
    /**
     * Passed to hide() to choose how a view hides; Normal is what ShortControllerView sets on
     * every state change.
     */
    enum class HideType {
        Normal, End
    }

    /**
     * 显示view，一般使用的透明动画
     */
    fun show()

    /**
     * 隐藏view
     */
    fun hide(hideType: HideType)

    /**
     * 重置view，不会做状态的变化
     */
    fun reset()

    /**
     * 设置显示的模式:竖屏还是全屏
     * @param toFull true是全屏 false竖屏
     */
    fun setScreenModeStatus(toFull: Boolean)

}
