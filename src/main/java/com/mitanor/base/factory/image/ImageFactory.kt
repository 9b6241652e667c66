/*
 * Returns the shared Glide loader for any model value, MODEL_COIL included, because both branches
 * yield GlideLoader.get().
 */
package com.mitanor.base.factory.image

import com.mitanor.base.factory.image.glide.GlideLoader

class ImageFactory {
    companion object {
        fun getImageLoader(imageModel: Int): ImageLoader {
            return when (imageModel) {
                ImageLoader.MODEL_GLIDE -> GlideLoader.get()
                else -> GlideLoader.get()
            }
        }
    }
}
