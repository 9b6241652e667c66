/*
 * Maps file kinds to folders under the app's own storage, names local files after urls, and
 * deletes files or whole directory trees. getFileStoreRoot prefers external app storage, falls
 * back to internal storage, and creates the type folder when needed. getNameByUrl uses the url's
 * MD5 when the url has no usable last segment.
 */
package com.mitanor.base.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 应用文件存储目录与文件操作
 */
public class FileUtils {

    /** 图片（广告、闪屏、分享图、保存的图片） */
    public static final int TYPE_IMAGE = 1;
    /** 音频下载 */
    public static final int TYPE_AUDIO = 2;
    /** 文档与安装包等下载文件 */
    public static final int TYPE_DOWNLOAD = 3;

    private FileUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("FileUtils cannot be instantiated");
    }

    /**
     * 应用存储根目录下按类型划分的子目录，不存在时创建。
     * cache 为 true 时位于缓存目录（系统清理缓存时可被删除），否则位于文件目录；外部存储不可用时
     * 退回到应用内部存储。For example type 1 with cache gives
     * /sdcard/Android/data/&lt;package&gt;/cache/image.
     */
    public static File getFileStoreRoot(int type, boolean cache) {
        Context context = UIUtils.getContext();
        File base = cache ? context.getExternalCacheDir() : context.getExternalFilesDir(null);
        if (base == null) {
            // The external dirs are null when shared storage is not mounted; only then are the
            // internal dirs used.
            base = cache ? context.getCacheDir() : context.getFilesDir();
        }
        File dir = new File(base, getTypeDirName(type));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String getTypeDirName(int type) {
        switch (type) {
            case TYPE_IMAGE:
                return "image";
            case TYPE_AUDIO:
                return "audio";
            case TYPE_DOWNLOAD:
                return "download";
            default:
                // Unknown types, such as 0 or 4, all share the other folder.
                return "other";
        }
    }

    /**
     * 由 url 得到本地文件名：取最后一段路径，去掉查询参数与锚点，
     * 如 https://host/a/b/pic.png?x=1 → pic.png。没有文件名的 url 用其 MD5 作为文件名。
     */
    public static String getNameByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (TextUtils.isEmpty(name) || path.endsWith("://" + name) || name.contains(":")) {
            return MD5Utils.encode(url);
        }
        return name;
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    /**
     * Deletes a file, or a directory with everything in it. A missing file counts as deleted.
     */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are deleted first because only an empty directory can be deleted;
                    // if a child fails, the directory stays and the final delete returns false.
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }
}
