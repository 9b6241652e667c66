/*
 * Callback that the casting view calls after the user exits casting.
 */
package com.mitanor.qiye.aliplayer.videocontroller.dlna

interface ImpDLNAController {
    fun exitDLNA()
}
