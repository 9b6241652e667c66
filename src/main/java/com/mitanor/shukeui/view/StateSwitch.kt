/*
 * SwitchCompat that flags whether a check change came from code, so its listener can skip
 * programmatic updates.
 */
package com.mitanor.shukeui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * Switch of the setting screens, driven by a SwitchState LiveData. isFreshState tells a change made
 * by the user (true) from one applied through setChecked(SwitchState) (false), so the
 * OnCheckedChangeListener can send only the user's changes to the server instead of echoing
 * loaded values back.
 */
class StateSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwitchCompat(context, attrs) {

    var isFreshState: Boolean = true
        private set

    /**
     * Shows state.checked without counting it as a user change; listeners called meanwhile see
     * isFreshState false.
     */
    fun setChecked(state: SwitchState) {
        // The flag is cleared before isChecked changes because the listener runs inside that
        // setter; if state.checked equals the current value, no listener fires at all.
        isFreshState = false
        isChecked = state.checked
        isFreshState = true
    }
}
