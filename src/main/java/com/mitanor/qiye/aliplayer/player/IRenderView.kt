package com.mitanor.qiye.aliplayer.player

import android.view.Surface
import android.view.View

interface IRenderView {

    // 提供 左右滑动定制的 视图
    val getRenderView: View

    //提供 Surface 变化事件  和 Surface Size 的变化事件
     fun addRenderCallback(renderCallback: IRenderCallback)

    /**
     * Callbacks that let a player attach to a render view's Surface as it is created, resized and
     * destroyed.
     */
    interface IRenderCallback {
        fun onSurfaceCreate(surface: Surface)
        fun onSurfaceChanged(width: Int, height: Int)
        fun onSurfaceDestroyed()
    }
}
