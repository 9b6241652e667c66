package com.mitanor.shukeui.view

/**
 * Plain mutable holder; equality and copy follow both fields.
 */
data class SwitchState(var checked: Boolean, var freshState: Boolean)
