/*
 * Stand-in for OkServer 2.x com.lzy.okserver.download.DownloadListener (OkGo's download module, not
 * served by the Maven registry). A listener registered on a DownloadTask under its tag (registering
 * another listener with an equal tag replaces it). All methods are called on the Android main thread.
 * Called by the project: the constructor, the tag field and the five callbacks it overrides.
 */
package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

import java.io.File;

public abstract class DownloadListener {

    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    /** The task was started (status WAITING; the download begins when a worker thread is free). */
    public abstract void onStart(Progress progress);

    /** Bytes arrived or the status changed (LOADING, PAUSE, ...); not called while totalSize is 0. */
    public abstract void onProgress(Progress progress);

    /** The download failed; progress.exception says why. */
    public abstract void onError(Progress progress);

    /** The whole file is at progress.filePath. */
    public abstract void onFinish(File file, Progress progress);

    /** The task was removed with DownloadTask.remove(). */
    public abstract void onRemove(Progress progress);
}
