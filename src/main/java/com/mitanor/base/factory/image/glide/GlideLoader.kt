/*
 * Loads images into ImageView instances through a singleton that is created on first use and sets
 * up Glide at that moment. Each public entry point builds a Glide request from the application
 * context and adds a transformation chosen by an integer code. It then hands the request to the
 * private loadImage, which applies the ImageOptions resources and size and starts it with full
 * disk caching. The thumbnail path drives its own target instead, so it can report start, success
 * and failure to an optional listener. Exceptions raised while starting a request are discarded.
 */
package com.mitanor.base.factory.image.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.ThumbnailImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.mitanor.base.BaseApplication
import com.mitanor.base.R
import com.mitanor.base.factory.image.ImageLoader
import com.mitanor.base.factory.image.ImageLoadingListener
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.DensityUtil
import jp.wasabeef.glide.transformations.BlurTransformation

class GlideLoader private constructor() : ImageLoader {
    companion object {
        /**
         * Filled on the first read of getInstance, together with Glide setup; get() is the only
         * way callers reach it.
         */
        private var instance: GlideLoader? = null
        private val getInstance: GlideLoader
            get() {
                if (instance == null) {
                    instance = GlideLoader()
                    // Glide is configured here once, with a builder that logs only at error level,
                    // before the first instance is returned, so every later request sees that
                    // configuration.
                    GlideApp.init(BaseApplication.getApp(), GlideBuilder().setLogLevel(Log.ERROR))
                }
                return instance!!
            }

        fun get(): GlideLoader {
            return getInstance
        }
    }
    /**
     * 加载缩略图，并通过监听回调加载状态
     */
    override fun loadImageThumbnail(imageView: ImageView, url: Any, imageLoadingListener: ImageLoadingListener?) {
        try {
            // Requests are bound to the application context, so they follow the application's
            // lifecycle rather than that of the screen holding the ImageView.
            GlideApp.with(BaseApplication.getApp())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.1f).into(object : ThumbnailImageViewTarget<Drawable>(imageView) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    imageLoadingListener?.onFailed()
                }
                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    imageLoadingListener?.onStart()
                }
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    super.onResourceReady(resource, transition)
                    imageLoadingListener?.onSuccess()
                }
                // Hands the loaded drawable to the target unchanged.
                override fun getDrawable(resource: Drawable): Drawable {
                    return resource
                }
            })
        } catch (ignored: Exception) {
        }
    }

    /**
     * 加载带多重效果的图片  圆角或模糊 + 裁剪
     */
    override fun loadImageMultiTransform(
        imageView: ImageView,
        url: Any,
        transformer: Int,
        imageOptions: ImageOptions?
    ) {
        val transform: Transformation<Bitmap>
        // Code 5 blurs and code 3 rounds the corners; any other code uses RoundedCorners(0).
        // CenterCrop always runs before the chosen transformation.
        when (transformer) {
            5 -> {
                transform = BlurTransformation(14, 4)
            }
            3 -> {
                // The radius in the options is in dp and is converted to pixels, so a radius of 8
                // becomes dip2px(8f); null options give 0.
                val radius = imageOptions?.run {
                    DensityUtil.dip2px(this.radius.toFloat())
                } ?: 0
                // A result of 0, from null options or a radius of 0, falls back to the
                // image_radius dimension.
                val r = if (radius == 0) imageView.resources.getDimensionPixelOffset(R.dimen.image_radius)
                else radius
                transform = RoundedCorners(r)
            }
            else -> {
                transform = RoundedCorners(0)
            }
        }
        val glideRequest = GlideApp.with(BaseApplication.getApp())
            .load(url)
            .transform(CenterCrop(), transform)

        loadImage(glideRequest, imageView, imageOptions)
    }

    /**
     * 加载带transform效果的图片
     */
    override fun loadImage(imageView: ImageView, url: Any, transformer: Int, imageOptions: ImageOptions?) {
        val glideRequest = GlideApp.with(BaseApplication.getApp()).load(url)
        // Codes 1 to 4 pick circle crop, center crop, rounded corners or fit center. Any other
        // code adds no transformation here, including the 0 passed by the three-argument overload.
        when (transformer) {
            1 -> {
                glideRequest.circleCrop()
            }
            2 -> {
                glideRequest.centerCrop()
            }
            3 -> {
                val r = imageView.resources.getDimensionPixelOffset(R.dimen.image_radius)
                // Unlike loadImageMultiTransform, this radius always comes from the image_radius
                // dimension and ignores imageOptions.
                glideRequest.optionalTransform(RoundedCorners(r))
            }
            4 -> {
                glideRequest.fitCenter()
            }
        }
        loadImage(glideRequest, imageView, imageOptions)
    }

    /**
     * 加载图片
     */
    private fun loadImage(
        glideRequest: GlideRequest<Drawable>,
        imageView: ImageView,
        imageOptions: ImageOptions?
    ) {
        // A resource id or size of 0 means unset and leaves Glide's default. override is applied
        // only when both width and height are non-zero, so 200x0 keeps the size taken from the
        // view.
        imageOptions?.let {
            if (imageOptions.errorResource != 0) {
                glideRequest.error(imageOptions.errorResource)
            }
            if (imageOptions.placeholderResource != 0) {
                glideRequest.placeholder(imageOptions.placeholderResource)
            }
            if (imageOptions.height != 0 && imageOptions.width != 0) {
                glideRequest.override(imageOptions.width, imageOptions.height)
            }
            if (imageOptions.fallbackResource != 0) {
                glideRequest.fallback(imageOptions.fallbackResource)
            }
        }
        try {
            // DiskCacheStrategy.ALL keeps both the source data and the transformed result on disk.
            glideRequest.diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Delegates with transformer 0, which matches no branch, so only the options are applied.
     */
    override fun loadImage(imageView: ImageView, url: Any, imageOptions: ImageOptions?) {
        loadImage(imageView, url, 0, imageOptions)
    }

}
