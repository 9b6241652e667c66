/*
 * Adapts PictureSelector's ImageEngine to Glide. Each method first drops the request when the
 * context is a finishing or destroyed Activity, then starts a Glide load into the given view. The
 * preview overload decodes to a Bitmap and uses its pixel size to choose between the zoomable
 * long-image view and the plain ImageView, reporting the start and end of loading through the
 * optional callback. Grid and folder loads ask Glide for small fixed sizes with a placeholder, so
 * album lists decode little. One shared instance is created on demand by createGlideEngine.
 */
package com.mitanor.shukebase.util.picselector

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ImageViewTarget
import com.luck.picture.lib.R
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.ImageViewState
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * PictureSelector 的图片加载引擎，用 Glide 加载相册、预览和文件夹封面
 */
class GlideEngine private constructor() : ImageEngine {

    /**
     * 加载图片（预览的普通图）
     */
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        if (!canLoad(context)) return
        Glide.with(context)
            .load(url)
            .into(imageView)
    }

    /**
     * 加载预览图：长图交给可缩放的 longImageView，普通图显示在 imageView
     */
    override fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView?,
        callback: OnImageCompleteCallback?
    ) {
        if (!canLoad(context)) return
        // asBitmap is needed because the long-image check and SubsamplingScaleImageView both work
        // on a decoded Bitmap, not a Drawable.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : ImageViewTarget<Bitmap>(imageView) {
                override fun onLoadStarted(placeholder: android.graphics.drawable.Drawable?) {
                    // Calling super keeps ImageViewTarget's own placeholder handling; the caller's
                    // loading indicator is shown afterwards.
                    super.onLoadStarted(placeholder)
                    callback?.onShowLoading()
                }

                override fun onLoadFailed(errorDrawable: android.graphics.drawable.Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // The indicator is hidden on failure as well as on success.
                    callback?.onHideLoading()
                }

                override fun setResource(resource: Bitmap?) {
                    // Glide can pass null here when the load is cleared; the indicator is hidden
                    // before that early return.
                    callback?.onHideLoading()
                    if (resource == null) return
                    // Without a longImageView every picture counts as normal; MediaUtils.isLongImg
                    // decides from the bitmap's width and height.
                    val isLong = longImageView != null && MediaUtils.isLongImg(resource.width, resource.height)
                    // Afterwards exactly one of the two views is visible.
                    longImageView?.visibility = if (isLong) View.VISIBLE else View.GONE
                    imageView.visibility = if (isLong) View.GONE else View.VISIBLE
                    if (isLong && longImageView != null) {
                        // A long picture starts at its top, fitted to the width, and can be zoomed.
                        longImageView.setQuickScaleEnabled(true)
                        longImageView.setZoomEnabled(true)
                        // The double-tap zoom animates over 100 ms.
                        longImageView.setDoubleTapZoomDuration(100)
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                        longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE)
                        longImageView.setImage(
                            ImageSource.cachedBitmap(resource),
                            ImageViewState(0f, PointF(0f, 0f), 0)
                        )
                    } else {
                        imageView.setImageBitmap(resource)
                    }
                }
            })
    }

    /**
     * 加载相册文件夹封面（小圆角缩略图）
     */
    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        if (!canLoad(context)) return
        Glide.with(context)
            .asBitmap()
            .load(url)
            .override(180, 180)
            .sizeMultiplier(0.5f)
            .apply(
                RequestOptions()
                    .transform(CenterCrop(), RoundedCorners(8))
                    .placeholder(R.drawable.picture_image_placeholder)
            )
            .into(imageView)
    }

    /**
     * 加载相册列表里的图片
     */
    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        if (!canLoad(context)) return
        Glide.with(context)
            .load(url)
            .override(200, 200)
            .centerCrop()
            .placeholder(R.drawable.picture_image_placeholder)
            .into(imageView)
    }

    /**
     * Glide refuses requests for a finishing or destroyed Activity; such loads are skipped.
     */
    private fun canLoad(context: Context?): Boolean {
        if (context == null) return false
        // The application and other non-Activity contexts are not tied to a screen's lifetime, so
        // they always pass.
        if (context is Activity) {
            return !context.isFinishing && !context.isDestroyed
        }
        return true
    }

    companion object {
        /**
         * Volatile for the double-checked creation below.
         */
        @Volatile
        private var instance: GlideEngine? = null

        @JvmStatic
        fun createGlideEngine(): GlideEngine? {
            // The first read takes no lock; the second check inside synchronized stops two threads
            // from both creating an engine.
            return instance ?: synchronized(GlideEngine::class.java) {
                instance ?: GlideEngine().also { instance = it }
            }
        }
    }
}
