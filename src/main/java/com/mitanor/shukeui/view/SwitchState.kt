/*
 * Holds a switch's checked flag plus a freshState flag; checked simply reads isChecked.
 */
package com.mitanor.shukeui.view

data class SwitchState(var isChecked: Boolean, var freshState: Boolean) {
    val checked: Boolean
        get() = isChecked
}
