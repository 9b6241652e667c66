/*
 * OkServer download listener with empty start, progress and remove callbacks. On finish it removes
 * its task from OkDownload by tag, so the same tag can later build a fresh task.
 */
package com.mitanor.shukehttp.util

import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import java.io.File

abstract class SkDownloadListener(private val urlTag: String) : DownloadListener(urlTag) {
    override fun onStart(progress: Progress?) {

    }

    override fun onProgress(progress: Progress?) {

    }

    override fun onFinish(t: File?, progress: Progress?) {
        OkDownload.getInstance().removeTask(urlTag)
    }

    override fun onRemove(progress: Progress?) {

    }

}
