/*
 * Writes a bitmap as lossless PNG data, either to a file under the app's store root or into a byte
 * array. bitMap2File names the file from the current time and hands off to saveFile, and it turns
 * a null bitmap or an I/O failure into null.
 */
package com.mitanor.base.utils;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BaseBitmapUtils {
    /**
     * bitmap转File
     *
     * @param mbitmap
     * @return 保存后的文件，失败时为 null
     */
    public static File bitMap2File(Bitmap mbitmap) {
        if (mbitmap != null) {
            try {
                String imageFileName = getImageFileName();
                return saveFile(mbitmap, FileUtils.getFileStoreRoot(1, false).getPath(), imageFileName);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public static File saveFile(Bitmap bm, String folder, String imageFileName) throws IOException {
        File docsFolder = new File(folder);
        if (!docsFolder.exists()) {
            // The mkdirs result is not checked; if the folder still does not exist, the
            // FileOutputStream below throws an IOException to the caller.
            docsFolder.mkdirs();
        }
        File file = new File(folder, imageFileName);
        BufferedOutputStream bos = new BufferedOutputStream(new
                FileOutputStream(file));
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
        bos.flush();
        // Flushing first pushes any buffered bytes to the file before the stream is closed.
        CloseUtils.closeIO(bos);
        return file;
    }

    /**
     * 获取文件名
     */
    public static String getImageFileName() {
        // The name is the millisecond timestamp, so two saves in the same millisecond get the same
        // name, and the second overwrites the first file.
        return System.currentTimeMillis() + ".jpg";
    }

    /**
     * bitmap 转成字节
     *
     * @param bitmap
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] photo = baos.toByteArray();
        return photo;
    }
}
