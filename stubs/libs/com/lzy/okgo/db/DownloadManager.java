/*
 * Stand-in for OkGo 3.x com.lzy.okgo.db.DownloadManager (the OkGo library is not served by the Maven
 * registry). Keeps the download records (Progress) by tag, in memory for the life of the process
 * (the project never initialises OkGo with a Context, so there is no database to open). OkServer's
 * DownloadTask.save() stores its Progress here, and the record is the same object as the task's
 * Progress, so it follows the download. Called by the project: getInstance(), getAll(),
 * getFinished(), getDownloading(), get(tag), delete(tag). replace is used by OkServer.
 */
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Records are held only in memory and are lost when the process ends, whereas OkGo's
 * DownloadManager keeps them in its SQLite database, so downloads listed there survive a restart.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    /** tag -> record, oldest first. */
    private final LinkedHashMap<String, Progress> records = new LinkedHashMap<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Every record, oldest first. */
    public synchronized List<Progress> getAll() {
        return new ArrayList<>(records.values());
    }

    /** The records whose status is FINISH. */
    public synchronized List<Progress> getFinished() {
        List<Progress> list = new ArrayList<>();
        for (Progress p : records.values()) {
            if (p.status == Progress.FINISH) {
                list.add(p);
            }
        }
        return list;
    }

    /** The records that are not finished (waiting, loading, paused, failed or not started). */
    public synchronized List<Progress> getDownloading() {
        List<Progress> list = new ArrayList<>();
        for (Progress p : records.values()) {
            if (p.status != Progress.FINISH) {
                list.add(p);
            }
        }
        return list;
    }

    /** The record with this tag, or null. */
    public synchronized Progress get(String tag) {
        return tag == null ? null : records.get(tag);
    }

    /** Removes the record with this tag (the downloaded file stays). */
    public synchronized void delete(String tag) {
        if (tag != null) {
            records.remove(tag);
        }
    }

    /** Inserts the record, or replaces the one with the same tag. */
    public synchronized void replace(Progress progress) {
        if (progress != null && progress.tag != null) {
            records.put(progress.tag, progress);
        }
    }
}
