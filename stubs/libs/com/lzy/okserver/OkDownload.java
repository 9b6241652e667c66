/*
 * Stand-in for OkServer 2.x com.lzy.okserver.OkDownload (OkGo's download module, not served by the
 * Maven registry). Keeps the download tasks by tag. request(tag, request) gives the task with that
 * tag (a new one if there is none); restore(progress) gives a task for a stored record (the live
 * task if there is one, otherwise a new one that carries on from the record; a record left
 * waiting/loading without a live task is marked paused). removeTask(tag) only forgets the task.
 * Called by the project: getInstance(), getTask, removeTask, request, restore (one or a list).
 */
package com.lzy.okserver;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OkDownload {

    private static final OkDownload INSTANCE = new OkDownload();

    private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();

    private OkDownload() {
    }

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /** The task with this tag, creating it for {@code request} when there is none. */
    public static <T> DownloadTask request(String tag, Request<T, ? extends Request> request) {
        synchronized (INSTANCE) {
            DownloadTask task = INSTANCE.tasks.get(tag);
            if (task == null) {
                task = new DownloadTask(tag, request);
                INSTANCE.tasks.put(tag, task);
            }
            return task;
        }
    }

    /** A task for the stored record (the live one when its tag has one). */
    public static DownloadTask restore(Progress progress) {
        if (progress == null) {
            return null;
        }
        synchronized (INSTANCE) {
            DownloadTask task = INSTANCE.tasks.get(progress.tag);
            if (task == null) {
                if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                    progress.status = Progress.PAUSE;
                    progress.speed = 0;
                }
                task = new DownloadTask(progress);
                INSTANCE.tasks.put(progress.tag, task);
            }
            return task;
        }
    }

    /** Tasks for the stored records, in the same order. */
    public static List<DownloadTask> restore(List<Progress> progressList) {
        List<DownloadTask> list = new ArrayList<>();
        if (progressList != null) {
            for (Progress p : progressList) {
                DownloadTask task = restore(p);
                if (task != null) {
                    list.add(task);
                }
            }
        }
        return list;
    }

    public synchronized DownloadTask getTask(String tag) {
        return tasks.get(tag);
    }

    /** Forgets the task with this tag (it is not stopped and its record stays); returns it. */
    public synchronized DownloadTask removeTask(String tag) {
        return tasks.remove(tag);
    }
}
