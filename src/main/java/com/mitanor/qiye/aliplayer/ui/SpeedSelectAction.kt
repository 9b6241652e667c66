/*
 * Maps a selected list position to a SpeedEnum value and applies it to the shared player.
 */
package com.mitanor.qiye.aliplayer.ui

import com.mitanor.qiye.aliplayer.player.PlayInstance
import com.mitanor.qiye.aliplayer.ui.fragment.dialog.SpeedEnum

object SpeedSelectAction : (Int) -> Unit {
    override fun invoke(position: Int) {
        // Position indexes SpeedEnum declaration order; an out-of-range position throws.
        val speed = SpeedEnum.values()[position]
        PlayInstance.get().speed = speed
    }
}
