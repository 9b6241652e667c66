/*
 * Formats byte counts for display and measures free space where files can be written.
 * formatFileSize picks the largest 1024-based unit that keeps the value at least 1.
 * getAvailableExternalMemorySize falls back from shared external storage to the partition holding
 * the app's internal files. It returns 0 whenever the figure cannot be read.
 */
package com.mitanor.base.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Locale;

/**
 * 存储空间工具
 */
public class SDCardUtils {

    /**
     * These are binary units: 1 KB is 1024 bytes, so 1 GB is 1073741824 bytes.
     */
    private static final long KB = 1024L;
    private static final long MB = KB * 1024L;
    private static final long GB = MB * 1024L;

    private SDCardUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("SDCardUtils cannot be instantiated");
    }

    /**
     * 字节数格式化，如 1536 → 1.50KB，5242880 → 5.00MB；integer 为 true 时不保留小数（5MB）。
     * Negative sizes are shown as 0B.
     */
    public static String formatFileSize(long size, boolean integer) {
        if (size <= 0) {
            return "0B";
        }
        // Locale.US below keeps the decimal separator a dot whatever the device language.
        String pattern = integer ? "%.0f" : "%.2f";
        if (size < KB) {
            // Sizes below 1024 bytes are shown whole with no decimals, so 512 gives "512B".
            return size + "B";
        } else if (size < MB) {
            return String.format(Locale.US, pattern, size / (double) KB) + "KB";
        } else if (size < GB) {
            // For example, 5242880 / 1048576 = 5.0, which gives "5.00MB".
            return String.format(Locale.US, pattern, size / (double) MB) + "MB";
        }
        // GB is the largest unit, so 2 TB shows as "2048.00GB".
        return String.format(Locale.US, pattern, size / (double) GB) + "GB";
    }

    /**
     * 外部存储剩余可用字节数；外部存储未挂载时取应用内部存储所在分区
     */
    public static long getAvailableExternalMemorySize() {
        File dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = Environment.getExternalStorageDirectory();
        } else {
            dir = UIUtils.getContext().getFilesDir();
        }
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            // A path that StatFs cannot read returns 0, the same result as a full disk.
            return 0L;
        }
    }
}
