// Stand-in for the Umeng share SDK (com.umeng.socialize), which no public Maven registry serves:
// keeps the platform keys the app registers at start-up; nothing reads them, as no platform is reachable.
package com.umeng.socialize;

public class PlatformConfig {
    private static volatile String weixinId;
    private static volatile String weixinSecret;
    private static volatile String wxFileProvider;
    private static volatile String dingKey;

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        weixinId = appId;
        weixinSecret = appSecret;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }

    public static void setDing(String appKey) {
        dingKey = appKey;
    }
}
