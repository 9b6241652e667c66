// Stand-in for the Aliyun player SDK (com.aliyun.player.nativeclass.CacheConfig): local cache settings.
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable = false;
    public long mMaxDurationS = 0;
    public String mDir;
    public int mMaxSizeMB = 0;
}
