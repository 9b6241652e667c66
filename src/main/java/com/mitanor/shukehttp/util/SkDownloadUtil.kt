/*
 * Creates or reuses OkDownload tasks for audio, documents and images, stores each in a FileUtils
 * root chosen by number, and attaches an SkDownloadListener. Document and image tasks are keyed by
 * URL, so a repeat request for the same URL reuses the existing task and swaps in the new
 * listener.
 */
package com.mitanor.shukehttp.util

import com.mitanor.base.utils.FileUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.request.GetRequest
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadTask
import java.io.File

object SkDownloadUtil {

    fun downloadAudio(
        tag: String,
        request: GetRequest<File>,
        callback: SkDownloadListener
    ): DownloadTask {
        // Unlike the other methods, this one keys the task by the caller's tag rather than by the
        // URL.
        return OkDownload.request<File>(tag, request).folder(
            FileUtils.getFileStoreRoot(
                2,
                true
            ).path
        )
            .register(callback)
            .save()
    }

    fun downloadDocument(
        url: String,
        fileName: String,
        callback: SkDownloadListener
    ): DownloadTask {
        var task: DownloadTask? = OkDownload.getInstance().getTask(url)
        task = if (task == null) {
            OkDownload.request(url, OkGo.get<File>(url))
                .folder(FileUtils.getFileStoreRoot(3, true).path)
                .fileName(fileName)
                .register(callback)
                .save()
        } else {
            // Removes the listener registered under the url tag, which matches an
            // SkDownloadListener built with that url, before the new callback is registered.
            task.unRegister(url)
            task
        }
        return task!!.register(callback)
    }

    fun downloadImage(url: String, callback: SkDownloadListener): DownloadTask? {
        return downloadImage(url, true, callback)
    }

    private fun downloadImage(
        url: String,
        cache: Boolean,
        callback: SkDownloadListener
    ): DownloadTask? {
        var task: DownloadTask? = OkDownload.getInstance().getTask(url)
        if (task == null) {
            var name = FileUtils.getNameByUrl(url)
            if (!cache) {
                name += ".jpg"
            }
            val file = File(FileUtils.getFileStoreRoot(1, cache), name)
            // A non-empty file already on disk counts as finished: onFinish is called with null
            // progress and null is returned, so callers must handle a null task.
            if (file.exists() && file.length() > 0) {
                callback.onFinish(file, null)
                return null
            }
            task = OkDownload.request(url, OkGo.get<File>(url))
                .folder(FileUtils.getFileStoreRoot(1, cache).path) //cache为true，下载到缓存目录中
                .fileName(name)
                .register(callback)
                .save()
        } else {
            task.unRegister(url)
        }
        return task!!.register(callback)
    }


    /**
     * 判断该地址的下载任务是否存在
     */
    fun isTaskExist(url: String): Boolean {
        return OkDownload.getInstance().getTask(url) != null
    }
}
