// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.UIUtil, not served by Maven Central):
// density conversion helper.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {

    private UIUtil() {
    }

    /** Converts a dp value to whole pixels for the context's screen density (rounded). */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
