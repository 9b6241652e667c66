/*
 * Action that immediately pops the activity's top fragment back-stack entry.
 */
package com.mitanor.qiye.aliplayer.ui

class PopBackStackFromObserve9(private val activity: AliPlayerActivity) : () -> Unit {
    override fun invoke() {
        activity.supportFragmentManager.popBackStackImmediate()
    }
}
