/*
 * A static pass-through, so the download screens call this class while the time formatting itself
 * stays in CommonUtil.
 */
package com.mitanor.qiye.view.singleview;

import com.mitanor.base.utils.CommonUtil;

/**
 * Formatting shared by the download screens.
 */
public class ConstInfo {

    /**
     * Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on; the same formatting as
     * {@link CommonUtil#stringForTime(int)}, which does the work.
     */
    public static String stringForTime(int timeMs) {
        return CommonUtil.stringForTime(timeMs);
    }
}
