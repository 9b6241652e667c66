/*
 * Download listener that, when a file finishes, marks the matching MusicBean as downloaded in the
 * database. It then posts a DownloadEvent with state 5 so screens can refresh; the event carries
 * the item's ids when a record was found and no ids otherwise. On error it runs an optional
 * callback and then shows the exception message as a toast.
 */
package com.mitanor.qiye.domain.download

import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.db.MusicBeanDaoHelper
import com.mitanor.qiye.event.DownloadEvent
import com.mitanor.shukebase.db.MusicBean
import com.mitanor.shukehttp.util.SkDownloadListener
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload

import java.io.File

import org.greenrobot.eventbus.EventBus

class AudioDownloadCallback(url: String): SkDownloadListener(url){

    private var downloadError: (() -> Unit)? = null

    /**
     * The optional callback lets a caller react to a failure, for example by resetting its own UI,
     * before the toast is shown.
     */
    constructor(url: String, downloadError: (() -> Unit)? = null) : this(url) {
        this.downloadError = downloadError
    }

    override fun onError(progress: Progress) {
        downloadError?.invoke()
        UIUtils.showToast(progress.exception.message)
    }

    override fun onFinish(file: File?, progress: Progress?) {
        //更新数据库数据
        progress?.let {
            val musicBean = insertMusic(it)
            if (musicBean != null) {
                EventBus.getDefault().post(DownloadEvent(5, musicBean.packId.toInt(), musicBean.content_id, musicBean.isMaterial > 0))
                commitDownloadRecord(musicBean)
            } else {
                EventBus.getDefault().post(DownloadEvent(5))
            }
        } ?: EventBus.getDefault().post(DownloadEvent(5))
    }

    private fun commitDownloadRecord(music: MusicBean) {
    }

    private fun insertMusic(progress: Progress):MusicBean? {
        // The finished task is looked up by its tag and removed from OkDownload before the
        // database record is updated.
        val task = OkDownload.getInstance().getTask(progress.tag)
        task?.remove()
        val musicBean = MusicBeanDaoHelper.getInstance().getDataByUrlForUser(progress.url,0)
        musicBean?.let {
            // Status 5 matches the event state 5 that DownloadManageActivity refreshes on.
            it.downLoadStatus = 5
            it.isDownload = 1
            it.fileSize = progress.totalSize
            it.song_uri = progress.filePath
            it.url = progress.url
            MusicBeanDaoHelper.getInstance().insertOrReplace(it)
        }
        return musicBean
    }
}
