/*
 * Answers one question from the connectivity service's active network: is it a connected mobile
 * network? A null context, service or network along the way yields false, so callers treat an
 * unknown state as not mobile.
 */
package com.mitanor.qiye.aliplayer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network checks for the player: whether playback would go over the mobile (operator) network,
 * so that the player can warn about data usage.
 */
public class NetWatchdog {

    /**
     * @return true when the active network is a connected mobile network, false otherwise
     * (Wi-Fi, ethernet, no network, or no connectivity service)
     */
    public static boolean isMobileConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
