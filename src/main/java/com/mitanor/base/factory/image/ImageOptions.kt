/*
 * Mutable per-load image settings whose error and placeholder drawables default to default_circle,
 * while size, radius and fallback start at 0.
 */
package com.mitanor.base.factory.image

import com.mitanor.base.R

class ImageOptions(
    var errorResource: Int = R.mipmap.default_circle,
    var placeholderResource: Int = R.mipmap.default_circle
) {
    var fallbackResource: Int = 0
    /**
     * The renamed setter keeps the generated property setter from clashing with the explicit
     * setRadius(Int) on the JVM.
     */
    @set:JvmName("assignRadius")
    var radius: Int = 0
    var height: Int = 0
    var width: Int = 0

    fun setRadius(radius: Int) {
        this.radius = radius
    }

    /**
     * setSize(100) sets both width and height to 100.
     */
    fun setSize(size: Int) {
        width = size
        height = size
    }

    companion object {
        /**
         * One mutable instance is shared, so changes made through getDefaultOptions affect every
         * later caller.
         */
        private val defaultOptionsInstance = ImageOptions()
        fun getDefaultOptions(): ImageOptions = defaultOptionsInstance
    }

}
