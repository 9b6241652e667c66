/*
 * Reports the device's current connection from the active network that ConnectivityManager returns
 * through the application context. A private lookup feeds every public method and turns a missing
 * manager or a thrown exception into null, so callers see "no network" rather than an error.
 * checkedNetWorkType reduces the connection to three int codes. getAPNType splits mobile
 * connections by radio subtype into NetType values, and getNetworkState turns that into the short
 * ASCII name. Nothing is cached; every call queries the system again.
 */
package com.mitanor.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态工具（需要 ACCESS_NETWORK_STATE 权限）
 */
public class NetworkUtil {

    /** checkedNetWorkType: 无网络 */
    public static final int NET_NONE = 0;
    /** checkedNetWorkType: wifi */
    public static final int NET_WIFI = 1;
    /** checkedNetWorkType: 移动网络（非 wifi） */
    public static final int NET_MOBILE = 2;

    /**
     * 网络类型。showName is sent as an HTTP header value, so it stays plain ASCII.
     */
    public enum NetType {
        /**
         * NONE covers both the case with no active network and an active network that is not yet
         * connected.
         */
        NONE("NONE"),
        WIFI("WIFI"),
        NET_2G("2G"),
        NET_3G("3G"),
        NET_4G("4G"),
        NET_5G("5G"),
        MOBILE("MOBILE");

        /**
         * The output text is kept apart from the constant name, so NET_4G reports "4G".
         */
        private final String showName;

        NetType(String showName) {
            this.showName = showName;
        }

        public String getShowName() {
            return showName;
        }
    }

    private NetworkUtil() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("NetworkUtil cannot be instantiated");
    }

    private static NetworkInfo getActiveNetworkInfo() {
        try {
            ConnectivityManager manager = (ConnectivityManager) UIUtils.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null manager gives null, just as no active network does, so both read as
            // disconnected.
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            // e.g. the permission is missing
            return null;
        }
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        // An active network that is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * @return 0 无网络，1 wifi（以太网等其他连接也按 wifi 处理），2 移动网络
     */
    public static int checkedNetWorkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Any connection that is not TYPE_MOBILE maps to NET_WIFI, so Ethernet also returns 1.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NET_MOBILE : NET_WIFI;
    }

    /**
     * 当前网络类型；移动网络按制式细分为 2G/3G/4G/5G，无法识别的制式为 MOBILE
     */
    public static NetType getAPNType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        // This follows the same rule as checkedNetWorkType: every non-mobile connection reports
        // WIFI.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetType.WIFI;
        }
        // The subtype is read only for mobile connections, so this switch never sees a Wi-Fi
        // subtype.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetType.NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetType.NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is reported as 4G, alongside LTE.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetType.NET_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetType.NET_5G;
            // Unknown subtypes and any radio type not listed above fall back to MOBILE instead of
            // a generation; NETWORK_TYPE_UNKNOWN, for example, returns MOBILE.
            default:
                return NetType.MOBILE;
        }
    }

    /**
     * 网络类型名称，如 "WIFI"、"4G"、"NONE"
     */
    public static String getNetworkState() {
        // The result is always one of the showName strings, so an LTE connection gives "4G".
        return getAPNType().getShowName();
    }
}
