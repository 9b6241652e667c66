/*
 * Stand-in for OkServer 2.x com.lzy.okserver.download.DownloadTask (OkGo's download module, not
 * served by the Maven registry). Downloads the URL of its OkGo request with OkGo's OkHttpClient into
 * folder/fileName on a background thread (at most 3 downloads run at once; the others wait), and
 * keeps its Progress up to date: status, currentSize, totalSize, fraction and speed (bytes/s over
 * the last ~300 ms). A paused or failed task resumes with an HTTP Range request when the partial
 * file is still there (the server must answer 206, or the file is fetched again from the start).
 * Listeners (by tag) are called on the main thread: onStart when started, onProgress while loading
 * and on status changes, onError, onFinish(file), onRemove.
 * Called by the project: the progress and listeners fields, folder, fileName, save, register,
 * unRegister, start, pause, remove. The constructors are used by OkDownload.
 */
package com.lzy.okserver.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {

    private static final int MAX_RUNNING = 3;
    private static final long PROGRESS_INTERVAL_MS = 300;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(MAX_RUNNING, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "OkDownload-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public Progress progress;

    /** Registered listeners by their tag. */
    public Map<Object, DownloadListener> listeners = Collections.synchronizedMap(new LinkedHashMap<Object, DownloadListener>());

    private Future<?> future;
    private Call call;
    private volatile boolean pauseRequested;
    private volatile boolean removed;

    /** A new task for {@code request}, saved under {@code tag}. */
    public DownloadTask(String tag, Request<?, ? extends Request> request) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.request = request;
        progress.status = Progress.NONE;
        progress.folder = defaultFolder();
    }

    /** A task that carries on from a stored record. */
    public DownloadTask(Progress progress) {
        this.progress = progress;
        if (progress.request == null && progress.url != null) {
            progress.request = OkGo.<java.io.File>get(progress.url);
        }
        if (progress.folder == null) {
            progress.folder = defaultFolder();
        }
    }

    private static String defaultFolder() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "download" + File.separator;
    }

    public DownloadTask folder(String folder) {
        if (folder != null) {
            progress.folder = folder;
        }
        return this;
    }

    public DownloadTask fileName(String fileName) {
        if (fileName != null) {
            progress.fileName = fileName;
        }
        return this;
    }

    /** Stores the record in DownloadManager (replacing an older record with the same tag). */
    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    /** Adds the listener under its tag, replacing the listener registered with the same tag. */
    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            listeners.put(listener.tag, listener);
        }
        return this;
    }

    /** Removes the listener registered with this tag. */
    public void unRegister(String tag) {
        listeners.remove(tag);
    }

    /** Starts or resumes the download unless it is already waiting or loading. */
    public DownloadTask start() {
        // OkServer's start throws IllegalStateException unless save() has stored the record and
        // the task is in OkDownload. This stub starts the download without that check.
        synchronized (this) {
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                return this;
            }
            if (progress.status == Progress.FINISH) {
                // Downloaded again from the start, as a new file.
                progress.currentSize = 0;
                progress.fraction = 0;
            }
            removed = false;
            pauseRequested = false;
            progress.status = Progress.WAITING;
            progress.speed = 0;
            progress.exception = null;
            future = EXECUTOR.submit(new Runnable() {
                @Override
                public void run() {
                    download();
                }
            });
        }
        postStart();
        postProgress();
        return this;
    }

    /** Pauses a waiting or loading download; it can be resumed with start(). */
    public void pause() {
        boolean notify = false;
        synchronized (this) {
            if (progress.status == Progress.WAITING) {
                pauseRequested = true;
                if (future != null) {
                    future.cancel(false);
                }
                progress.status = Progress.PAUSE;
                progress.speed = 0;
                notify = true;
            } else if (progress.status == Progress.LOADING) {
                pauseRequested = true;
                if (call != null) {
                    call.cancel();
                }
            }
        }
        if (notify) {
            postProgress();
        }
    }

    /**
     * Stops the download, takes the task out of OkDownload, deletes its record, tells the
     * listeners (onRemove) and drops them. The downloaded file is kept.
     */
    public DownloadTask remove() {
        synchronized (this) {
            removed = true;
            pauseRequested = true;
            if (future != null) {
                future.cancel(false);
            }
            if (call != null) {
                call.cancel();
            }
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                progress.status = Progress.PAUSE;
                progress.speed = 0;
            }
        }
        OkDownload.getInstance().removeTask(progress.tag);
        DownloadManager.getInstance().delete(progress.tag);
        final List<DownloadListener> snapshot = snapshot();
        listeners.clear();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : snapshot) {
                    l.onRemove(progress);
                }
            }
        });
        return this;
    }

    private void download() {
        synchronized (this) {
            if (pauseRequested) {
                return;
            }
            progress.status = Progress.LOADING;
        }
        File file = null;
        try {
            File folder = new File(progress.folder);
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot create folder " + folder);
            }
            long start = 0;
            if (progress.currentSize > 0 && progress.filePath != null) {
                File partial = new File(progress.filePath);
                if (partial.isFile() && partial.length() == progress.currentSize) {
                    start = progress.currentSize;
                }
            }
            okhttp3.Request.Builder builder = progress.request.generateRequest().newBuilder();
            if (start > 0) {
                builder.header("Range", "bytes=" + start + "-");
            }
            Call c = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
            synchronized (this) {
                if (pauseRequested) {
                    progress.status = Progress.PAUSE;
                    progress.speed = 0;
                    postProgress();
                    return;
                }
                call = c;
            }
            try (Response response = c.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + response.message() + " for " + progress.url);
                }
                ResponseBody body = response.body();
                if (body == null) {
                    throw new IOException("empty response for " + progress.url);
                }
                boolean append = start > 0 && response.code() == 206;
                if (!append) {
                    start = 0;
                }
                long length = body.contentLength();
                progress.currentSize = start;
                progress.totalSize = length < 0 ? -1 : start + length;
                if (progress.fileName == null || progress.fileName.isEmpty()) {
                    progress.fileName = fileNameOf(response);
                }
                file = new File(folder, progress.fileName);
                progress.filePath = file.getAbsolutePath();
                postProgress();

                long lastTime = System.currentTimeMillis();
                long lastSize = progress.currentSize;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        progress.currentSize += n;
                        long now = System.currentTimeMillis();
                        if (now - lastTime >= PROGRESS_INTERVAL_MS) {
                            progress.speed = (progress.currentSize - lastSize) * 1000 / (now - lastTime);
                            progress.fraction = fractionOf(progress);
                            lastTime = now;
                            lastSize = progress.currentSize;
                            postProgress();
                        }
                        if (pauseRequested) {
                            throw new IOException("paused");
                        }
                    }
                }
            }
            synchronized (this) {
                call = null;
                if (progress.totalSize < 0) {
                    progress.totalSize = progress.currentSize;
                }
                progress.fraction = 1f;
                progress.speed = 0;
                progress.status = Progress.FINISH;
            }
            final File done = file;
            postToListeners(new Notification() {
                @Override
                public void notify(DownloadListener l) {
                    l.onFinish(done, progress);
                }
            });
        } catch (Throwable t) {
            synchronized (this) {
                call = null;
                progress.speed = 0;
                if (pauseRequested) {
                    progress.status = Progress.PAUSE;
                } else {
                    progress.status = Progress.ERROR;
                    progress.exception = t;
                }
            }
            if (removed) {
                return;
            }
            if (progress.status == Progress.PAUSE) {
                postProgress();
            } else {
                postToListeners(new Notification() {
                    @Override
                    public void notify(DownloadListener l) {
                        l.onError(progress);
                    }
                });
            }
        }
    }

    private static float fractionOf(Progress p) {
        return p.totalSize > 0 ? (float) p.currentSize / p.totalSize : 0f;
    }

    /** From Content-Disposition filename=, else the last path segment of the URL, else a made-up name. */
    private String fileNameOf(Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            int i = disposition.toLowerCase().indexOf("filename=");
            if (i >= 0) {
                String name = disposition.substring(i + "filename=".length()).trim();
                int semi = name.indexOf(';');
                if (semi >= 0) {
                    name = name.substring(0, semi);
                }
                name = name.replace("\"", "").trim();
                if (!name.isEmpty() && !name.contains("/")) {
                    return name;
                }
            }
        }
        List<String> segments = response.request().url().pathSegments();
        for (int i = segments.size() - 1; i >= 0; i--) {
            if (!segments.get(i).isEmpty()) {
                return segments.get(i);
            }
        }
        return "download_" + Integer.toHexString(progress.url.hashCode());
    }

    private interface Notification {
        void notify(DownloadListener l);
    }

    private List<DownloadListener> snapshot() {
        synchronized (listeners) {
            return new ArrayList<>(listeners.values());
        }
    }

    private void postToListeners(final Notification notification) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (removed) {
                    return;
                }
                for (DownloadListener l : snapshot()) {
                    notification.notify(l);
                }
            }
        });
    }

    private void postStart() {
        postToListeners(new Notification() {
            @Override
            public void notify(DownloadListener l) {
                l.onStart(progress);
            }
        });
    }

    /** onProgress to every listener; skipped while the size is 0 (callers divide by totalSize). */
    private void postProgress() {
        postToListeners(new Notification() {
            @Override
            public void notify(DownloadListener l) {
                if (progress.totalSize != 0) {
                    l.onProgress(progress);
                }
            }
        });
    }
}
