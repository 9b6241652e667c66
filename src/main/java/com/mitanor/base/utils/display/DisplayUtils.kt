/*
 * Display helpers for Kotlin and Java callers; @JvmStatic lets Java call them as static methods.
 * One helper reports the device's stable density. The other tints an ImageView's current drawable
 * with the colour resource that AppConfig chooses for the view's context.
 */
package com.mitanor.base.utils.display

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.mitanor.base.utils.AppConfig

object DisplayUtils {

    /**
     * 设备出厂默认的显示密度（dpi），不受系统"显示大小"设置影响。
     * Before Android 7.0 the display size cannot be changed, so the current density is the
     * default one.
     */
    @JvmStatic
    fun getDefaultDisplayDensity(context: Context?): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return DisplayMetrics.DENSITY_DEVICE_STABLE
        }
        // A null context or missing metrics gives DENSITY_DEFAULT, which is 160.
        return context?.resources?.displayMetrics?.densityDpi ?: DisplayMetrics.DENSITY_DEFAULT
    }

    /**
     * 图标着色为当前版本（企业版/社群版）的主题色。The drawable is mutated, so other users of
     * the same resource keep their colour.
     */
    @JvmStatic
    fun setDrawableColor(imageView: ImageView?) {
        // A null view, or a view without a drawable, returns with nothing changed.
        val view = imageView ?: return
        val drawable = view.drawable ?: return
        // ContextCompat.getColor takes a resource id, so AppConfig supplies an id here, and it is
        // resolved to a colour value.
        val color = ContextCompat.getColor(view.context, AppConfig.getDefaultBarColor(view.context))
        val wrapped = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTint(wrapped, color)
        // The wrapped drawable must be set back on the view, because wrap may return a different
        // object.
        view.setImageDrawable(wrapped)
    }
}
