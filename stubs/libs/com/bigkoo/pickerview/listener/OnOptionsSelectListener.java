// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no public Maven registry serves:
// told the chosen position in each column (the third is 0, as only two columns are offered) when
// the user confirms.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
