/*
 * QR code element. It first loads the image at codeUrl through ImageElement, then renders shareUrl
 * via ZingUtils as a square bitmap whose side is width.
 */
package com.mitanor.qiye.utils.image;

import android.graphics.Bitmap;

import com.mitanor.qiye.utils.ZingUtils;

/**
 * 二维码
 */

public class QRCodeImageElement extends ImageElement {
    private String shareUrl;
    private int width, height;
    private Bitmap defaultIcon;

    public QRCodeImageElement(String codeUrl, String shareUrl, Bitmap defaultIcon, boolean isRequireElement, float left, float top, int width, int height) {
        super(codeUrl, isRequireElement, left, top);
        this.shareUrl = shareUrl;
        this.width = width;
        this.height = height;
        this.defaultIcon = defaultIcon;
    }

    @Override
    public boolean generateElement() {
        super.generateElement();
        if (bitmap != null) {
            defaultIcon = bitmap;
        }
        try {
            // Returns true whatever the call yields; a null bitmap is judged later by the
            // inherited mergeImage according to isRequireElement.
            bitmap = ZingUtils.INSTANCE.createQRBitmap(shareUrl, width, width, null, 0);
            return true;
        } catch (Exception e) {
            return !isRequireElement;
        }
    }
}
