/*
 * Download listener base that gives onStart, onProgress and onRemove empty bodies, so subclasses
 * only implement the library's remaining callbacks.
 */
package com.mitanor.qiye.exce;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;

public abstract class FileCallback extends DownloadListener {
    public FileCallback(Object tag) {
        super(tag);
    }

    @Override
    public void onStart(Progress progress) {

    }

    @Override
    public void onProgress(Progress progress) {

    }

    @Override
    public void onRemove(Progress progress) {

    }
}
