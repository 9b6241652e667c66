/*
 * Dialog fragment base that uses a no-background style and returns horizontal and vertical size
 * scales of 1.0.
 */
package com.mitanor.base.mvvm

import com.mitanor.base.R

abstract class FullScreenDialogFragment : BaseDialogFragmentKT() {
    override fun getStyleRes(): Int {
        return R.style.BaseDialogThemeNoBackground
    }

    override fun getSizeHScale(): Float {
        return 1.0f
    }

    override fun getSizeVScale(): Float {
        return 1.0f
    }
}
