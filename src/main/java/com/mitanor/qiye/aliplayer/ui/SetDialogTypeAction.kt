/*
 * Action that stores the given dialog type in the view model's dialogType.
 */
package com.mitanor.qiye.aliplayer.ui

class SetDialogTypeAction(private val activity: AliPlayerActivity) : (Int) -> Unit {
    override fun invoke(type: Int) {
        activity.vm.dialogType.value = type
    }
}
