// Stand-in for the Umeng one-key verify SDK (com.umeng.umverify), which no public Maven registry
// serves: receives the result of an environment check or a login-token request, as a JSON text.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
