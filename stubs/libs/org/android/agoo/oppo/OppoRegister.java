// Stand-in for Umeng's OPPO push channel (org.android.agoo.oppo), which no public Maven registry
// serves. There is no vendor push service on this device, so registering does nothing.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    private OppoRegister() {
    }

    public static void register(Context context, String appKey, String appSecret) {
    }
}
