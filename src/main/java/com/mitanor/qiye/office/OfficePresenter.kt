/*
 * Turns the view's requests into network work. The detail and record calls pass their callbacks
 * straight to the view. loadFile builds a per-class-hour path and hands it to download, which
 * either answers at once from disk or fetches on a plain thread and posts the result back through
 * mainHandler. All presenters share one OkHttpClient held in the companion object.
 */
package com.mitanor.qiye.office

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.lzy.okgo.model.HttpParams
import com.mitanor.base.mvp.BasePresenter
import com.mitanor.base.utils.FileUtils
import com.mitanor.shukebase.db.ContentBean
import com.mitanor.shukehttp.ApiService
import com.mitanor.shukehttp.bean.EmptyBean
import com.mitanor.shukehttp.callback.BaseHttpCallback
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream

/**
 * Presenter of the course-document screens: the detail comes from the class-hour material endpoint
 * (type 3), the document is downloaded once into the download store and reused afterwards, and the
 * reading record is posted to the material record endpoint.
 */
class OfficePresenter(view: OfficeContract.View) : BasePresenter<OfficeContract.View>(view),
    OfficeContract.Presenter {

    /**
     * Carries download results back to the main thread. onDestroy clears it, so a download that
     * ends after the screen closed never calls the listener.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getContentDetail(classHourId: Int) {
        ApiService.getContentDetail(classHourId, 3, object : BaseHttpCallback<ContentBean>() {
            override fun onSuccess(t: ContentBean) {
                view?.showDetail(t)
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                view?.error(errorMsg)
            }
        })
    }

    override fun loadFile(url: String?, classHourId: Int, type: String) {
        // A null or empty address stops here with an error, so the url!! below cannot throw.
        if (TextUtils.isEmpty(url)) {
            view?.error("文件地址异常")
            return
        }
        val dir = File(FileUtils.getFileStoreRoot(FileUtils.TYPE_DOWNLOAD, false), "office")
        val suffix = if (TextUtils.isEmpty(type)) "" else ".$type"
        // For example, class hour 12 with type "docx" maps to office/12.docx under the download
        // root, and an empty type gives office/12. The name depends only on these two values, so a
        // later call for the same hour reuses the stored file even if the address differs.
        val target = File(dir, "$classHourId$suffix")
        download(url!!, target, object : IDownloadOfficeListener {
            override fun onSuccess(localFile: File) {
                view?.showFile(localFile)
            }

            override fun onError(errorMsg: String) {
                view?.error(errorMsg)
            }
        })
    }

    /**
     * An already downloaded file is handed back at once; otherwise the document is fetched on a
     * worker thread into a temporary file that is renamed when complete. The listener is called on
     * the main thread.
     */
    private fun download(url: String, target: File, listener: IDownloadOfficeListener) {
        // A zero-length file counts as absent and is fetched again. A stored file is passed back
        // synchronously on the caller's thread, without posting.
        if (target.exists() && target.length() > 0) {
            listener.onSuccess(target)
            return
        }
        Thread {
            try {
                target.parentFile?.mkdirs()
                // Writing to a .tmp sibling first means an interrupted download never leaves a
                // partial file under the final name, which the check above would otherwise accept
                // as complete.
                val temp = File(target.parentFile, target.name + ".tmp")
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body
                    // A non-2xx status or a missing body becomes an exception carrying the HTTP
                    // code, which reaches the view through onError.
                    if (!response.isSuccessful || body == null) {
                        throw IllegalStateException("下载失败(" + response.code + ")")
                    }
                    body.byteStream().use { input ->
                        FileOutputStream(temp).use { output -> input.copyTo(output) }
                    }
                }
                // renameTo reports failure by returning false rather than throwing, so the result
                // must be checked explicitly.
                if (!temp.renameTo(target)) {
                    throw IllegalStateException("文件保存失败")
                }
                mainHandler.post { listener.onSuccess(target) }
            } catch (e: Exception) {
                e.printStackTrace()
                // An exception without a message is reported with the generic download-failed
                // text.
                mainHandler.post { listener.onError(e.message ?: "文件下载失败") }
            }
        }.start()
    }

    override fun commitRecord(classHourId: Int, contentType: Int, isDownload: Int) {
        val params = HttpParams()
        params.put("clientCourseMaterialId", classHourId.toString())
        params.put("contentType", contentType.toString())
        // The reading time is the current Unix time in whole seconds, for example 1700000000123 ms
        // becomes "1700000000".
        params.put("readingTime", (System.currentTimeMillis() / 1000).toString())
        params.put("isDownload", isDownload.toString())
        // Both outcomes are ignored, so the view never learns whether the record was stored.
        ApiService.commitMaterialPdfRecords(this, classHourId, params, object : BaseHttpCallback<EmptyBean>() {
            override fun onSuccess(t: EmptyBean) {
            }

            override fun onError(errorCode: Int, errorMsg: String) {
            }
        })
    }

    override fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        /**
         * Built on the first download and shared by every presenter instance afterwards.
         */
        private val client by lazy { OkHttpClient() }
    }
}
