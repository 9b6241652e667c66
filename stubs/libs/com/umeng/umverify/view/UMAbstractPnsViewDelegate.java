// Stand-in for the Umeng one-key verify SDK (com.umeng.umverify), which no public Maven registry
// serves: a custom layout's hook, called with the inflated view when the login page shows it.
package com.umeng.umverify.view;

import android.view.View;

public abstract class UMAbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
