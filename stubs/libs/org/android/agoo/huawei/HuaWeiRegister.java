// Stand-in for Umeng's Huawei push channel (org.android.agoo.huawei), which no public Maven registry
// serves. There is no vendor push service on this device, so registering does nothing.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    private HuaWeiRegister() {
    }

    public static void register(Application application) {
    }
}
