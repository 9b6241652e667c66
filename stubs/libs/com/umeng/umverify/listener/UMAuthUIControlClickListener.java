// Stand-in for the Umeng one-key verify SDK (com.umeng.umverify), which no public Maven registry
// serves: told of clicks on the login page's controls (event code, context, JSON details).
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMAuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
