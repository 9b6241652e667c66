/*
 * Downloads ad and splash images into a local file store through a lazily created singleton. A URL
 * is skipped only when its file already exists and no download task is still registered for it.
 * startDownAdImg runs its check and task start under SYNC_LOCK. downloadSplash runs the same check
 * without the lock, and once the image finishes it saves the splash bean as JSON in preferences.
 */
package com.mitanor.qiye.utils;

import android.text.TextUtils;

import com.mitanor.base.utils.FileUtils;
import com.mitanor.base.utils.JsonUtil;
import com.mitanor.base.utils.PrefUtils;
import com.mitanor.base.utils.logger.Logger;
import com.mitanor.shukehttp.bean.SplashImageBean;
import com.mitanor.shukehttp.util.SkDownloadListener;
import com.mitanor.shukehttp.util.SkDownloadUtil;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;

public class AdDownManager {

    /**
     * Created on first getInstance call; the second null check inside SYNC_LOCK ensures that
     * concurrent first callers still build only one object.
     */
    private static AdDownManager instance;
    /**
     * Shared by getInstance and startDownAdImg, so building the singleton and starting an ad
     * download cannot overlap.
     */
    public static final Object SYNC_LOCK = new Object();

    private AdDownManager() {
    }

    public static AdDownManager getInstance() {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new AdDownManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing for an empty url or an already cached image; on error the task is removed from
     * OkDownload.
     */
    public void startDownAdImg(String url) {
        synchronized (SYNC_LOCK) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            String imgName = FileUtils.getNameByUrl(url);
            // A registered task means the download may be unfinished, so a file already on disk is
            // not taken as complete.
            boolean isHasDown = SkDownloadUtil.INSTANCE.isTaskExist(url);
            File file = new File(FileUtils.getFileStoreRoot(1, true), imgName);
            // Proceeds when a task exists or no file is present; returns early only for a file on
            // disk with no task still registered.
            if (isHasDown || !file.exists()) {
            } else {
                return;
            }
            DownloadTask task = SkDownloadUtil.INSTANCE.downloadImage(url, new SkDownloadListener(url) {
                @Override
                public void onError(Progress progress) {
                    OkDownload.getInstance().removeTask(url);
                }


            });
            // downloadImage may return null, in which case nothing starts.
            if (task != null) {
                task.start();
            }
        }
    }

    /**
     * splashImageBean must be non-null because its URL is read before any check.
     */
    public void downloadSplash(SplashImageBean splashImageBean) {
        final String url = splashImageBean.getSplashImageUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String imgName = FileUtils.getNameByUrl(url);
        boolean isHasDown = SkDownloadUtil.INSTANCE.isTaskExist(url);
        File file = new File(FileUtils.getFileStoreRoot(1, true), imgName);
        if (isHasDown || !file.exists()) {
        } else {
            return;
        }
        DownloadTask task = SkDownloadUtil.INSTANCE.downloadImage(url, new SkDownloadListener(url) {
            @Override
            public void onError(Progress progress) {
                Logger.e("闪屏下载异常");
                OkDownload.getInstance().removeTask(url);
            }

            @Override
            public void onFinish(File t, Progress progress) {
                super.onFinish(t, progress);
                Logger.e("闪屏下载完成后");
                // Written only in onFinish, so a failed download leaves SPLASH_VALUE as it was.
                PrefUtils.setString("SPLASH_VALUE", JsonUtil.INSTANCE.toJson(splashImageBean));
            }
        });
        if (task != null) {
            task.start();
        }

    }
}
