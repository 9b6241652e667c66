/*
 * Circular avatar element. It loads the image at imgUrl, or takes defaultIcon when the URL is
 * empty, then crops it to a circle whose side is the element's larger dimension; drawing is left
 * to ImageElement.mergeImage.
 */
package com.mitanor.qiye.utils.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.mitanor.qiye.utils.BitmapUtils;

public class AvatarElement extends ImageElement {
    private static final String TAG = "AvatarElement";
    private static final int DEFAULT_SIZE = 100;
    private Bitmap defaultIcon;
    private boolean isNeedDefaultIcon;

    public AvatarElement(Bitmap defaultIcon, String headImgUrl, boolean isRequireElement, float left, float top, int width, int height) {
        this(defaultIcon, headImgUrl, isRequireElement, left, top, width, height, false);
    }

    public AvatarElement(Bitmap defaultIcon, String headImgUrl, boolean isRequireElement, float left, float top, int width, int height, boolean isNeedDefaultIcon) {
        super(headImgUrl, isRequireElement, left, top, width, height);
        this.defaultIcon = defaultIcon;
        this.isNeedDefaultIcon = isNeedDefaultIcon;
    }

    @Override
    public boolean generateElement() {
        try {
            if (!TextUtils.isEmpty(imgUrl)) {
                bitmap = BitmapUtils.getBitmap(imgUrl);

            } else {
                bitmap = defaultIcon;
            }
        } catch (OutOfMemoryError error) {
            // On OutOfMemoryError the default icon is used only when isNeedDefaultIcon is set and
            // no bitmap is held; otherwise bitmap keeps whatever it held before.
            if (isNeedDefaultIcon) {
                if (bitmap == null) {
                    bitmap = defaultIcon;
                }
            }
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap == null) {
            return !isRequireElement;
        }

        // The circle is 100 px when neither width nor height is positive, and otherwise the larger
        // of the two, so 80x120 gives 120.
        int size = width <= 0 && height <= 0 ? DEFAULT_SIZE : Math.max(width, height);
        bitmap = BitmapUtils.createCircleImage(bitmap, size);
        if (bitmap == null) {
            return !isRequireElement;
        }
        return true;
    }
}
