/*
 * Stand-in for OkGo 3.x com.lzy.okgo.model.Progress (the OkGo library is not served by the Maven
 * registry). The state of one download, owned by an OkServer DownloadTask and kept as a record by
 * com.lzy.okgo.db.DownloadManager (the record and the task share this object).
 * Called by the project: the fields tag, url, filePath, status, totalSize, currentSize, speed,
 * exception and the status constants NONE..FINISH (whose values 0..5 the callers rely on:
 * "status 0, 3 and 4 are started", DownloadEvent(5) == FINISH). folder, fileName, fraction, date
 * and request are kept for the download itself.
 */
package com.lzy.okgo.model;

import com.lzy.okgo.request.base.Request;

public class Progress {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    /** Key of the task and of its record. */
    public String tag;
    /** The URL being downloaded. */
    public String url;
    /** Folder the file is written to. */
    public String folder;
    /** Full path of the file (folder + fileName), known once the download has started. */
    public String filePath;
    /** File name inside folder; taken from the response or the URL when not set. */
    public String fileName;
    /** currentSize / totalSize, 0..1 (0 while the size is unknown). */
    public float fraction;
    /** Length of the whole file in bytes; 0 before the response arrives, -1 if the server sends none. */
    public long totalSize;
    /** Bytes written so far. */
    public long currentSize;
    /** Bytes per second over the last progress interval. */
    public long speed;
    /** One of NONE, WAITING, LOADING, PAUSE, ERROR, FINISH. */
    public int status;
    /** Time the record was created (ms since epoch). */
    public long date;
    /** Why the download failed (status ERROR). */
    public Throwable exception;
    /** The request the file is fetched with (its URL and headers). */
    public Request<?, ? extends Request> request;

    public Progress() {
        date = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", url=" + url + ", filePath=" + filePath + ", status=" + status
                + ", currentSize=" + currentSize + ", totalSize=" + totalSize + ", speed=" + speed + "}";
    }
}
