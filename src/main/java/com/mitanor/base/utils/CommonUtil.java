/*
 * Two unrelated helpers: a per-installation device id that is computed once and then read back
 * from preferences, and a formatter that turns milliseconds into a clock-style duration.
 */
package com.mitanor.base.utils;

import android.os.Build;

import java.util.Locale;
import java.util.UUID;

/**
 * 通用工具：设备伪唯一标识、时间格式化
 */
public class CommonUtil {

    private static final String KEY_PSEUDO_ID = "pseudo_unique_id";

    private CommonUtil() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("CommonUtil cannot be instantiated");
    }

    /**
     * 设备伪唯一标识，不需要任何权限。
     * Built from build properties of the device, so it is the same for devices of one model and
     * build, and salted with a random UUID stored on first use so that it differs between
     * installations. The value is kept in preferences, so it is stable for the installation.
     */
    public static String getUniquePsudoID() {
        String stored = PrefUtils.getString(KEY_PSEUDO_ID, "");
        if (!stored.isEmpty()) {
            return stored;
        }
        String devIDShort = "35"
                + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.HARDWARE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10;
        String salt = UUID.randomUUID().toString();
        // The UUID's high 64 bits come from the hash of the build-derived string and its low 64
        // bits from the hash of the random salt; each int hash is sign-extended to a long.
        String id = new UUID(devIDShort.hashCode(), salt.hashCode()).toString();
        PrefUtils.setString(KEY_PSEUDO_ID, id);
        return id;
    }

    /**
     * 毫秒格式化为时长：不足一小时 mm:ss（如 90000 → 01:30），否则 HH:mm:ss（如 3723000 → 01:02:03）。
     * Negative values are shown as 00:00.
     */
    public static String stringForTime(int timeMs) {
        // Integer division drops partial seconds, so 1999 ms shows as 00:01.
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // Hours are not wrapped: 36000000 ms gives 10:00:00, and 100 hours gives 100:00:00.
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
