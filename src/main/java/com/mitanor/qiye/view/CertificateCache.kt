/*
 * Process-wide cache of up to 16 rendered certificate drawables keyed by their data, so the costly
 * render in CertificateDrawable runs only on a miss.
 */
package com.mitanor.qiye.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.LruCache
import com.mitanor.shukehttp.bean.CertificateData

/**
 * Rendered certificates by their data (CertificateData's equals/hashCode leave the drawable out),
 * so a certificate list re-bound or reloaded draws each certificate once.
 */
object CertificateCache {
    private val cache = LruCache<CertificateData, CertificateDrawable>(16)

    fun getDrawable(context: Context, data: CertificateData): Drawable {
        synchronized(cache) {
            cache.get(data)?.let { return it }
        }
        // Rendering runs outside the lock, so lookups are not held up while it draws.
        val drawable = CertificateDrawable(context.applicationContext, data)
        synchronized(cache) {
            cache.put(data, drawable)
        }
        return drawable
    }
}
