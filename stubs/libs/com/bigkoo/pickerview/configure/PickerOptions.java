// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no public Maven registry serves:
// the settings a picker is built from, as public fields the caller fills in.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class PickerOptions {
    /** Picker type: options (the only type used here). */
    public static final int TYPE_PICKER_OPTIONS = 1;

    public final int type;
    public Context context;
    public String textContentTitle = "";
    public int dividerColor = Color.LTGRAY;
    public int textColorCenter = Color.BLACK;
    /** Text size of the wheel items, in sp. */
    public int textSizeContent = 18;
    public OnOptionsSelectListener optionsSelectListener;

    public PickerOptions(int type) {
        this.type = type;
    }
}
