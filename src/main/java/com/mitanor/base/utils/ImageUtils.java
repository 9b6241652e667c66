/*
 * Collects image and text-drawing helpers: alignment and font-size mapping, today's date as padded
 * strings, text drawn and measured with a Paint's font metrics, image loading through the loader
 * ImageFactory returns for 1, and saving a bitmap as PNG into the shared image collection. The
 * load methods share one shape: a null view is a no-op, null data is replaced with an empty
 * string, and they differ only in the loader method and numeric mode they pass. saveImage2Gallery1
 * inserts a MediaStore row, streams the bitmap into it, and then publishes it and asks the media
 * scanner to index it.
 */
package com.mitanor.base.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.widget.ImageView;

import com.mitanor.base.BaseApplication;
import com.mitanor.base.factory.image.ImageFactory;
import com.mitanor.base.factory.image.ImageLoadingListener;
import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.utils.logger.Logger;

import java.io.File;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * 图片操作类
 */
public class ImageUtils {
    public static final String CUSTOMER_NAME_PREFIX = "我是";
    public static final String EXPRESSION_QUTE_PREFIX = "— ";

    /**
     * With a factor of 1, parseFontSize returns its input unchanged.
     */
    private static final int FONT_SIZE_STANDARD = 1;

    /**
     * Indexed 0 to 2 by parseAlign after it shifts its 1-based input.
     */
    private static int[] gravitys = {
            Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT
    };

    /**
     * 对齐方式解析
     */
    public static int parseAlign(int position) {
        // The position is 1-based: 1 gives LEFT, 2 CENTER_HORIZONTAL and 3 RIGHT; 0, negative or
        // larger values fall back to LEFT.
        int mid = position - 1;
        if (mid < 0 || mid > gravitys.length - 1) {
            mid = 0;
        }
        return gravitys[mid];
    }

    /**
     * 获取时间
     */
    public static String[] getDateTime() {
        try {
            // Calendar.MONTH counts from zero, hence the +1. The "00" pattern pads month and day,
            // so March gives "03"; the year is not padded.
            DecimalFormat format = new DecimalFormat("00");
            Calendar calendar = Calendar.getInstance();
            String year = String.valueOf(calendar.get(Calendar.YEAR));
            String month = format.format(calendar.get(Calendar.MONTH) + 1);
            String day = format.format(calendar.get(Calendar.DATE));
            return new String[]{year, month, day};
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 绘制文字（支持旋转）
     *
     * @param pos pos[0] x, pos[1] y
     */
    public static void drawText(String text, Paint paint, Canvas canvas, float[] pos, float rotateAngle) {
        if (TextUtils.isEmpty(text) || text.length() <= 0 || paint == null || canvas == null || pos == null || pos.length < 2) {
            return;
        }
        // pos[1] is taken as the top of the text. The original top is kept as the rotation pivot,
        // so the reverse rotation below restores the canvas for later drawing.
        float currentY = pos[1];
        if (rotateAngle != 0) {
            canvas.rotate(rotateAngle, pos[0], currentY);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The baseline sits |ascent| below the top. The caller's array is changed, so afterwards
        // pos[1] holds the baseline y.
        pos[1] += Math.abs(metrics.ascent);
        canvas.drawText(text, pos[0], pos[1], paint);
        if (rotateAngle != 0) {
            canvas.rotate(-rotateAngle, pos[0], currentY);
        }
    }

    /**
     * 获取文字的宽度
     */
    public static int getTextWidth(String text, Paint paint) {
        if (TextUtils.isEmpty(text) || text.length() <= 0 || paint == null) {
            return 0;
        }
        return (int) paint.measureText(text);
    }

    /**
     * 获取文字的高度
     */
    public static int getTextHeight(Paint paint) {
        if (paint == null) {
            return 0;
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full glyph height without the extra
        // leading.
        return (int) (metrics.descent - metrics.ascent);
    }

    /**
     * 获取文字基线距离顶部高度，即ascent
     */
    public static int getTextAscent(Paint paint) {
        if (paint == null) {
            return 0;
        }
        return Math.abs((int) paint.getFontMetrics().ascent);
    }

    public static void loadImageThumbnail(ImageView view, Object data, ImageLoadingListener t) {
        if (view == null) {
            return;
        }
        if (data == null) {
            data = "";
        }
        // The data is never null here, so the loader always receives an object even for a missing
        // source.
        ImageFactory.Companion.getImageLoader(1).loadImageThumbnail(view, data, t);
    }

    public static void loadImageBlur(ImageView view, Object data, ImageOptions options) {
        if (view == null) {
            return;
        }
        if (data == null) {
            data = "";
        }
        ImageFactory.Companion.getImageLoader(1).loadImageMultiTransform(view, data, 5, options);
    }

    public static void loadImageRadius(ImageView view, Object data, ImageOptions options) {
        if (view == null) {
            return;
        }
        if (data == null) {
            data = "";
        }
        ImageFactory.Companion.getImageLoader(1).loadImageMultiTransform(view, data, 3, options);
    }

    public static void loadImageCenterCrop(ImageView view, Object data, ImageOptions options) {
        if (view == null) {
            return;
        }
        if (data == null) {
            data = "";
        }
        ImageFactory.Companion.getImageLoader(1).loadImage(view, data, 2, options);
    }

    public static void loadImageFitCenter(ImageView view, Object data, ImageOptions options) {
        if (view == null) {
            return;
        }
        if (data == null) {
            data = "";
        }
        ImageFactory.Companion.getImageLoader(1).loadImage(view, data, 4, options);
    }

    public static void loadImageFull(ImageView view, Object data, ImageOptions options) {
        if (view == null) {
            return;
        }
        if (data == null) {
            data = "";
        }
        ImageFactory.Companion.getImageLoader(1).loadImageMultiTransform(view, data, 6, options);
    }

    public static void loadImageCircle(ImageView view, Object data, ImageOptions options) {
        if (view == null) {
            return;
        }
        if (data == null) {
            data = "";
        }
        ImageFactory.Companion.getImageLoader(1).loadImage(view, data, 1, options);
    }

    public static void loadImage(ImageView view, Object data, ImageOptions options) {
        if (view == null) {
            return;
        }
        if (data == null) {
            data = "";
        }
        ImageFactory.Companion.getImageLoader(1).loadImage(view, data, options);
    }

    /**
     * Bitmap 保存至相册
     *
     * @param bitmap
     * @param name
     * @param isRecycle
     * @return true 执行成功， false 执行失败。
     */
    public static boolean saveImage2Gallery1(Bitmap bitmap, String name, boolean isRecycle) {
        if (bitmap == null) {
            return false;
        }
        ContentResolver resolver = BaseApplication.getApp().getContentResolver();
        // The "external" volume is the shared collection that the gallery reads.
        Uri collection = MediaStore.Images.Media.getContentUri("external");
        long dateTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(name)) {
            // Default name: the current millisecond timestamp with a .png suffix.
            name = System.currentTimeMillis() + ".png";
        }
        ContentValues newImageDetails = new ContentValues();
        newImageDetails.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        newImageDetails.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // MediaStore date columns hold seconds, hence the division of the millisecond time by
        // 1000.
        newImageDetails.put(MediaStore.Images.Media.DATE_ADDED, dateTime / 1000);
        newImageDetails.put(MediaStore.Images.Media.DATE_MODIFIED, dateTime / 1000);
        newImageDetails.put(MediaStore.Images.Media.TITLE, name);
        String path = new File(FileUtils.getFileStoreRoot(1, false), name).getPath();
        // From Android Q the row starts pending, which hides it from other apps until it is
        // published, and it expires one day later if it is never published. Older versions instead
        // get a file path under the store root in DATA.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            newImageDetails.put(MediaStore.Images.Media.DATE_EXPIRES, (dateTime + DateUtils.DAY_IN_MILLIS) / 1000);
            newImageDetails.put(MediaStore.MediaColumns.IS_PENDING, 1);
        } else {
            //文件直接写入可获取到全路径。如上版本中写入需要去查询。
            newImageDetails.put(MediaStore.Images.Media.DATA, path);
        }
        // A null insert means no row was created; the method then returns false without writing
        // anything.
        Uri insert = resolver.insert(collection, newImageDetails);
        if (insert != null) {

            OutputStream os = null;
            try {
                os = resolver.openOutputStream(insert);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                // The bitmap is recycled only after compressing, and only on request; with
                // isRecycle true, the caller must not use the bitmap afterwards.
                if (isRecycle) {
                    bitmap.recycle();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The values are cleared so that only the two publish fields are updated: the
                    // pending flag set to 0 and the expiry set to null, which makes the image
                    // visible.
                    newImageDetails.clear();
                    newImageDetails.put(MediaStore.Images.Media.IS_PENDING, 0);
                    newImageDetails.putNull(MediaStore.Images.Media.DATE_EXPIRES);
                    resolver.update(insert, newImageDetails, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the half-written row is deleted so no empty entry stays in the
                // gallery; the finally block still closes the stream.
                resolver.delete(insert, null, null);
                return false;
            } finally {
                CloseUtils.closeIO(os);
            }

            Cursor cursor = resolver.query(insert, null, null, null, null);
            cursor.moveToFirst();
            String[] columnNames = cursor.getColumnNames();
            StringBuffer buffer = new StringBuffer();
            for (String name1 : columnNames) {
                buffer.append(name1).append(":::");
                int index = cursor.getColumnIndex(name1);
                switch (cursor.getType(index)) {
                    case Cursor.FIELD_TYPE_BLOB:
                        byte[] blob = cursor.getBlob(index);
                        buffer.append(blob);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        float aFloat = cursor.getFloat(index);
                        buffer.append(aFloat);
                        break;
                    case Cursor.FIELD_TYPE_INTEGER:
                        int anInt = cursor.getInt(index);
                        buffer.append(anInt);
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        String string = cursor.getString(index);
                        buffer.append(string);
                        break;
                    default:
                }
                buffer.append("\n");
            }
            // Scanning is asynchronous and its completion is only logged, so the true result below
            // does not wait for it.
            MediaScannerConnection.scanFile(BaseApplication.getApp(), new String[]{insert.getPath()}, new String[]{"image/*"},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Logger.e("onScanCompleted", path);
                        }
                    }
            );
            return true;
        }
        return false;
    }

    public static int parseFontSize(int fontSize) {
        return fontSize * FONT_SIZE_STANDARD;
    }
}
