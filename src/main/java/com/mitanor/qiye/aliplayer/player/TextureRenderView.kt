/*
 * Keeps one Surface made from the view's SurfaceTexture and passes each surface lifecycle event on
 * to a list of callbacks. The view registers itself as its own texture listener, so the platform
 * drives these events. The surface field is set only between the available and destroyed events,
 * which is what lets addRenderCallback serve callbacks added late.
 */
package com.mitanor.qiye.aliplayer.player

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The video surface of the player: a TextureView whose Surface is handed to every registered
 * render callback (PlayerDispatch.RenderView sets it on the player) when it becomes available,
 * changes size, and is destroyed.
 */
class TextureRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextureView(context, attrs), IRenderView, TextureView.SurfaceTextureListener {

    /**
     * Copy-on-write, so a callback added during an event loop does not break that loop's
     * iteration.
     */
    private val callbacks = CopyOnWriteArrayList<IRenderView.IRenderCallback>()
    private var surface: Surface? = null

    init {
        // Without this listener the texture events never arrive, and no callback would ever
        // receive a surface.
        surfaceTextureListener = this
    }

    override val getRenderView: View
        get() = this

    /**
     * A callback added after the surface exists gets it at once, so a player bound late still
     * draws.
     */
    override fun addRenderCallback(renderCallback: IRenderView.IRenderCallback) {
        callbacks.add(renderCallback)
        surface?.let {
            renderCallback.onSurfaceCreate(it)
            renderCallback.onSurfaceChanged(width, height)
        }
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        val s = Surface(surfaceTexture)
        surface = s
        callbacks.forEach {
            it.onSurfaceCreate(s)
            it.onSurfaceChanged(width, height)
        }
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        callbacks.forEach { it.onSurfaceChanged(width, height) }
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        callbacks.forEach { it.onSurfaceDestroyed() }
        // Callbacks hear of the destruction while the surface is still unreleased; it is released
        // only after that.
        surface?.release()
        surface = null
        // Returning true tells the platform that the SurfaceTexture may be released now, since
        // nothing here keeps using it.
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
    }
}
