/*
 * Contract for image loading backends, with integer constants that name the transformations and
 * the loader models chosen through ImageFactory.getImageLoader.
 */
package com.mitanor.base.factory.image

import android.widget.ImageView

interface ImageLoader {

    companion object {

        const val TRANSFORMER_NONE = 0

        const val TRANSFORMER_CIRCLE = 1

        const val TRANSFORMER_CENTER_CROP = 2

        const val TRANSFORMER_RADIUS = 3

        const val TRANSFORMER_FIT_CENTER = 4

        const val TRANSFORMER_BLUR = 5

        const val TRANSFORMER_XY = 6

        /**
         * Only MODEL_GLIDE has its own branch in ImageFactory; every other value also falls back
         * to Glide.
         */
        const val MODEL_GLIDE: Int = 1

        const val MODEL_COIL: Int = 2

    }

    fun loadImage(imageView: ImageView, url: Any, transformer: Int, imageOptions: ImageOptions?)

    fun loadImage(imageView: ImageView, url: Any, imageOptions: ImageOptions?)

    fun loadImageMultiTransform(imageView: ImageView, url: Any, transformer: Int, imageOptions: ImageOptions?)

    fun loadImageThumbnail(imageView: ImageView, url: Any, imageLoadingListener: ImageLoadingListener?)



}
