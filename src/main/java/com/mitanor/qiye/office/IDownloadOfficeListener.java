/*
 * Download outcome callback: the local File on success, a text reason on failure.
 */
package com.mitanor.qiye.office;

import java.io.File;

/**
 * 下载office的monitor
 */
public interface IDownloadOfficeListener {
    void onSuccess(File localFile);
    void onError(String errorMsg);
}
