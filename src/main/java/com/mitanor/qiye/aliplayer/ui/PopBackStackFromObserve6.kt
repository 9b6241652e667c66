/*
 * Action that immediately pops the activity's top fragment back-stack entry.
 */
package com.mitanor.qiye.aliplayer.ui

class PopBackStackFromObserve6(private val activity: AliPlayerActivity) : () -> Unit {
    override fun invoke() {
        activity.supportFragmentManager.popBackStackImmediate()
    }
}
