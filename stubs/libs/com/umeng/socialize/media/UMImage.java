// Stand-in for the Umeng share SDK (com.umeng.socialize), which no public Maven registry serves:
// an image to share (a resource id, a URL or a bitmap), with its thumbnail and compress style.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public enum CompressStyle {
        SCALE,
        QUALITY
    }

    private final Context context;
    private final int resId;
    private final String url;
    private final Bitmap bitmap;
    private UMImage thumb;
    private CompressStyle compressStyle = CompressStyle.SCALE;

    public UMImage(Context context, int resId) {
        this(context, resId, null, null);
    }

    public UMImage(Context context, String url) {
        this(context, 0, url, null);
    }

    public UMImage(Context context, Bitmap bitmap) {
        this(context, 0, null, bitmap);
    }

    private UMImage(Context context, int resId, String url, Bitmap bitmap) {
        this.context = context;
        this.resId = resId;
        this.url = url;
        this.bitmap = bitmap;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public CompressStyle getCompressStyle() {
        return compressStyle;
    }

    public void setCompressStyle(CompressStyle compressStyle) {
        this.compressStyle = compressStyle;
    }
}
