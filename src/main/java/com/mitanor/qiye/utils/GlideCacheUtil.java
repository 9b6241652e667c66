/*
 * Wipes the images Glide keeps in memory and on disk. A lazily made single instance offers
 * clearImageAllCache, which always works on the application context and splits the job by thread.
 * The memory cache is cleared only when the caller is on the main thread. The disk cache and its
 * folder are cleared on a new worker thread when called from the main thread, or inline on any
 * other thread.
 */
package com.mitanor.qiye.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Clears Glide's image caches (settings screens: "清除缓存").
 */
public class GlideCacheUtil {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile GlideCacheUtil instance;

    public static GlideCacheUtil getInstance() {
        if (instance == null) {
            synchronized (GlideCacheUtil.class) {
                if (instance == null) {
                    instance = new GlideCacheUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the memory cache (main thread) and the disk cache (a worker thread, as Glide requires),
     * then removes the disk cache folder itself.
     */
    public void clearImageAllCache(Context context) {
        // The application context is what the worker thread captures, so it never keeps an
        // activity reachable.
        final Context app = context.getApplicationContext();
        clearImageMemoryCache(app);
        clearImageDiskCache(app);
    }

    private void clearImageMemoryCache(Context context) {
        // Glide clears its memory cache only on the main thread. From any other thread this step
        // is skipped and only the disk is cleared.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
    }

    private void clearImageDiskCache(final Context context) {
        Runnable clear = () -> {
            Glide.get(context).clearDiskCache();
            // After Glide's own clear, the cache folder and everything left in it are removed as
            // well.
            File dir = Glide.getPhotoCacheDir(context);
            if (dir != null) {
                deleteFolder(dir);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(clear, "glide-cache-clear").start();
        } else {
            clear.run();
        }
    }

    private void deleteFolder(File file) {
        // Children go first because File.delete fails on a directory that is not empty. A null
        // listing skips straight to the delete attempt.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFolder(child);
                }
            }
        }
        //noinspection ResultOfMethodCallIgnored
        file.delete();
    }
}
