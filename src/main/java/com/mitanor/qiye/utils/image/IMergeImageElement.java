/*
 * A part of a composed image: generateElement prepares it, then mergeImage draws it onto a canvas.
 */
package com.mitanor.qiye.utils.image;

import android.graphics.Canvas;

/**
 * 用于合成图片的元素
 */
public interface IMergeImageElement {
    boolean generateElement();

    boolean mergeImage(Canvas canvas);

    boolean isRequireElement();
}
