/*
 * Contract for producing a share poster bitmap from an ImageShareInfo and delivering it, or null,
 * through a MergeResult callback.
 */
package com.mitanor.qiye.utils.image.share;

import android.graphics.Bitmap;

public interface ICommonImageShareMerge {

    interface MergeResult {
        void callback(Bitmap bitmap);
    }

    /**
     *
     * @param imageShareInfo 图片基础信息
     * @param mergeCallBack 合成图片回调接口
     */
    void mergeImage(ImageShareInfo imageShareInfo, MergeResult mergeCallBack);
}
