/*
 * Forces one global font scale onto the Resources passed to getResources, overriding the user's
 * system font size, then writes the changed configuration back into those same Resources. Constant
 * flags in the companion decide which system settings are overridden, and updateConfiguration acts
 * only on the font scale. The density helpers compare the current densityDpi with a default
 * density cached in PrefUtils, read only on API levels above M.
 */
package com.mitanor.base.utils.display

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import com.mitanor.base.utils.PrefUtils

class DisplayAdapterImpl(private val context: Context?) : IDisplayAdapter {

    companion object {
        // 是否忽略系统字体设置，强制使用全局统一字体大小
        private const val IGNORE_FONT_SCALE_SETTINGS = true

        // 是否忽略系统显示尺寸设置
        private const val IGNORE_DISPLAY_DENSITY_SETTINGS = false

        // 全局统一字体大小
        private const val DEFAULT_FONT_SCALE = 0.9f

        // 默认显示尺寸缓存Key
        private const val DEFAULT_DISPLAY_DENSITY_CACHE_KEY = "default_display_density_cache"
    }

    override fun onCreate() {
        if (context != null) {
            val resources = context.resources
        }
    }

    override fun onResume() {
        if (context != null) {
            val resources = context.resources
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        if (context != null) {
            val resources = context.resources
        }
    }

    override fun getResources(resources: Resources?): Resources? {
        // Mutates the configuration of the passed Resources and returns that same instance; a null
        // input returns null with no update.
        updateConfiguration(resources, resources?.configuration)
        return resources
    }

    override fun cacheDefaultDisplayDensity() {
    }

    private fun updateConfiguration(resources: Resources?, configuration: Configuration?) {
        // If any of the three is null, the resources are left untouched.
        if (resources != null && context != null && configuration != null) {
            // Example: a user font scale of 1.3 differs from 0.9 and is overwritten to 0.9; at
            // exactly 0.9 only the update call runs.
            if (isFontScaleChange(configuration)) {
                configuration.fontScale = DEFAULT_FONT_SCALE
            }
            // 更新配置
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }

    private fun isFontScaleChange(configuration: Configuration?): Boolean {
        // True only while the ignore flag is on and the scale is not exactly DEFAULT_FONT_SCALE;
        // exact comparison works because the scale is set from that same constant.
        return IGNORE_FONT_SCALE_SETTINGS && configuration != null && configuration.fontScale != DEFAULT_FONT_SCALE
    }

    private fun isDisplayDensityChange(
        configuration: Configuration?,
        displayDensityValue: DisplayDensityValue?
    ): Boolean {
        // A null holder is replaced by a fresh one, so the flag is still returned, but the
        // recorded density then reaches no caller.
        val value = displayDensityValue ?: DisplayDensityValue()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && configuration != null) {
            // 缓存的默认密度与当前密度不一致时，视为显示尺寸已改变
            val defaultDisplayDensity: Int = cacheDefaultDisplayDensity
            // A cached value of 0 means nothing is stored, so no change is reported; cached 440
            // against current 480 reports a change and records 440.
            if (defaultDisplayDensity > 0 && defaultDisplayDensity != configuration.densityDpi) {
                value!!.isChange = true
                value.displayDensity = defaultDisplayDensity
            } else {
                value!!.isChange = false
            }
        } else {
            value!!.isChange = false
        }
        return value.isChange
    }

    private val defaultDisplayDensity: Int
        get() = DisplayUtils.getDefaultDisplayDensity(context)

    /**
     * Yields 0 on API M and below, and whenever the preference key is absent.
     */
    private val cacheDefaultDisplayDensity: Int
        get() = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) PrefUtils.getInt(
            DEFAULT_DISPLAY_DENSITY_CACHE_KEY,
            0
        ) else 0

    /**
     * Being an inner class, each instance holds a reference to its enclosing adapter.
     */
    inner class DisplayDensityValue {
        var displayDensity = 0
        var isChange = false
    }
}
