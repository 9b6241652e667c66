// Stand-in for the Umeng one-key verify SDK (com.umeng.umverify), which no public Maven registry
// serves: receives the result of preloading the carrier login page.
package com.umeng.umverify.listener;

public interface UMPreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String result);
}
