/*
 * Deferred action that, when invoked, calls the activity's initUi with the captured PlayInfo.
 */
package com.mitanor.qiye.aliplayer.ui

import com.mitanor.qiye.common.bean.PlayInfo

class InitUiAction(
    private val activity: AliPlayerActivity,
    private val info: PlayInfo
) : () -> Unit {
    override fun invoke() {
        activity.initUi(info)
    }
}
