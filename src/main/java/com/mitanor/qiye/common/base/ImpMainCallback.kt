/*
 * Lets an implementer hand back one View through getControllerView.
 */
package com.mitanor.qiye.common.base

import android.view.View

public interface ImpMainCallback {

    public fun getControllerView() :View
}
