/*
 * Loads an asset file as UTF-8 text and returns an empty string on any failure instead of
 * throwing.
 */
package com.mitanor.qiye.webview.client

import android.content.Context

/**
 * Reads files shipped in the app's assets, such as the JavaScript injected into web pages.
 */
object AssetFileUtil {
    /**
     * @return the UTF-8 text of the asset at [path], or "" when it cannot be read
     */
    @JvmStatic
    fun assetFile2Str(context: Context, path: String): String {
        return try {
            // use closes the reader, and with it the asset stream, even when reading fails.
            context.assets.open(path).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
