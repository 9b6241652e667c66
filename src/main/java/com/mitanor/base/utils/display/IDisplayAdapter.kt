/*
 * Declares the lifecycle hooks a display adapter receives and a getResources hook that adjusts
 * Resources; the factory picks implementations by the companion's type constants.
 */
package com.mitanor.base.utils.display

import android.content.res.Configuration
import android.content.res.Resources

/**
 * 字体适配模块定义
 */
interface IDisplayAdapter {

    fun onCreate()

    fun onResume()

    fun onConfigurationChanged(newConfig: Configuration?)

    fun getResources(resources: Resources?): Resources?

    fun cacheDefaultDisplayDensity()

    companion object {

        /**
         * 默认的字体尺寸适配实现
         */
        const val DEFAULT_DISPLAY_ADAPTER: Int = 1
    }
}
