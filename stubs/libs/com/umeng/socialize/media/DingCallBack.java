// Stand-in for the Umeng share SDK (com.umeng.socialize), which no public Maven registry serves:
// the activity DingTalk returns share results to. DingTalk is never reached here, so there is no
// result to take in; the activity just closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class DingCallBack extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
