/*
 * Callback receiving integer progress updates and a finish notice.
 */
package com.mitanor.qiye.interfaces;

public interface ApkLoadProgressListener {
    void onFinish();
    void onProgress(int progress);
}
