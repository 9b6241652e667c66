/*
 * Compares this process's bitness with the value stored in preferences. On a mismatch it deletes
 * the WebView data dirs, then stores the new value; on a match it returns at once. Any exception
 * is logged and swallowed. Because the value is stored last, a run that fails is repeated at the
 * next start.
 */
package com.mitanor.base.utils

import android.os.Build
import android.os.Process
import com.mitanor.base.utils.logger.Logger
import java.io.File

/**
 * WebView 32/64 位兼容。
 *
 * Chromium WebView keeps its GPU and code caches in the app's data dir; after the app's process
 * switches between a 32-bit and a 64-bit ABI (an update that adds or drops 64-bit libraries, a
 * device migration) those caches can no longer be read and WebView crashes while starting. The
 * bitness of the process is recorded; when it differs from the one recorded before, the WebView
 * data dirs are deleted before any WebView is created. WebView rebuilds them; cookies and web
 * storage in them are lost at that one start.
 */
object Abi64WebViewCompat {

    private const val KEY_PROCESS_ABI = "webview_process_abi"

    /** WebView data dirs under the app data dir (the second one is used by Huawei's WebView). */
    private val WEBVIEW_DIRS = arrayOf("app_webview", "app_hws_webview")

    /**
     * Call once at start, before the first WebView is created.
     */
    fun obliterate() {
        try {
            val abi = if (is64BitProcess()) "64" else "32"
            if (PrefUtils.getString(KEY_PROCESS_ABI) == abi) {
                return
            }
            val dataDir = UIUtils.getContext().applicationInfo.dataDir
            WEBVIEW_DIRS.forEach { name ->
                val dir = File(dataDir, name)
                if (dir.exists()) {
                    FileUtils.deleteFile(dir)
                }
            }
            PrefUtils.setString(KEY_PROCESS_ABI, abi)
        } catch (e: Exception) {
            Logger.e("Abi64WebViewCompat", "obliterate failed: $e")
        }
    }

    private fun is64BitProcess(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Process.is64Bit()
        } else {
            // Process.is64Bit does not exist before API 23, so the os.arch property is checked for
            // 64, as in aarch64 or x86_64.
            System.getProperty("os.arch")?.contains("64") == true
        }
    }
}
