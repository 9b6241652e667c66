/*
 * Bitmap element. generateElement loads the image from imgUrl and resizes it, either to width x
 * height or, with isWidthStandard, to width while keeping the aspect ratio. mergeImage then draws
 * it unscaled with its top-left at (left, top). Subclasses replace generateElement and reuse the
 * protected bitmap and size fields.
 */
package com.mitanor.qiye.utils.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.mitanor.qiye.utils.BitmapUtils;

/**
 * 图片元素
 */

public class ImageElement implements IMergeImageElement {
    protected String imgUrl;
    protected int width, height;
    protected boolean isRequireElement;
    protected Bitmap bitmap;
    private Bitmap orignBitmap;
    private float left, top;
    public static final int IMG_LOAD_TYPE_ORIGINAL = 1;  //原加载方式
    public static final int IMG_LOAD_TYPE_GLIDE = 2;  //Glide加载方式
    private int imgLoadType = IMG_LOAD_TYPE_ORIGINAL;
    private boolean isWidthStandard;  //图片宽度为标准，即缩放图片时以宽为标准，高随比例变化。

    public ImageElement(String imgUrl, boolean isRequireElement, float left, float top) {
        this.imgUrl = imgUrl;
        this.isRequireElement = isRequireElement;
        this.left = left;
        this.top = top;
    }

    public ImageElement(String imgUrl, boolean isRequireElement, float left, float top, int width, int height) {
        this(imgUrl, isRequireElement, left, top);
        this.width = width;
        this.height = height;
    }



    public ImageElement(String imgUrl, boolean isRequireElement, float left, float top, int width, int height, int imgLoadType) {
        this(imgUrl, isRequireElement, left, top);
        this.width = width;
        this.height = height;
        this.imgLoadType = imgLoadType;
    }

    public ImageElement(String imgUrl, boolean isRequireElement, float left, float top, int width, int height, int imgLoadType, boolean isWidthStandard) {
        this(imgUrl, isRequireElement, left, top, width, height, imgLoadType);
        this.isWidthStandard = isWidthStandard;
    }

    @Override
    public boolean generateElement() {
        if (orignBitmap != null) {
            bitmap = orignBitmap;
            return true;
        }
        bitmap = BitmapUtils.getBitmapFormUrl(imgUrl);
        // Without width standard, the image is resized only when both width and height are
        // positive; otherwise it keeps its loaded size.
        if (!isWidthStandard) {
            if (bitmap != null && width > 0 && height > 0) {
                bitmap = BitmapUtils.zoomBitmap(bitmap, width, height);
            }
        } else {
            if (bitmap != null && width > 0) {
                int w = bitmap.getWidth();
                if (w > 0) {
                    // The scale is width over the loaded width. For example, width 300 on a
                    // 600x400 image gives 0.5 and a 300x200 result, and height becomes 200, so
                    // getHeight reports the drawn height.
                    float scale = (float) width / w;
                    bitmap = BitmapUtils.scaleBitmap(bitmap, scale);
                    if (bitmap != null) {
                        height = bitmap.getHeight();
                    }
                } else bitmap = null;
            } else bitmap = null;
        }
        // A failed load or resize counts as failure only for a required element.
        return !isRequireElement || bitmap != null;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean mergeImage(Canvas mCanvas) {
        if (mCanvas == null) {
            // A null canvas is a failure even for an optional element.
            return false;
        }
        if (bitmap == null) {
            return !isRequireElement;
        }
        try {
            mCanvas.drawBitmap(bitmap, left, top, null);
        } catch (Exception e) {
            return !isRequireElement;
        }
        return true;
    }

    @Override
    public boolean isRequireElement() {
        return isRequireElement;
    }
}
