// Stand-in for Umeng's vivo push channel (org.android.agoo.vivo), which no public Maven registry
// serves. There is no vendor push service on this device, so registering does nothing.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    private VivoRegister() {
    }

    public static void register(Context context) {
    }
}
