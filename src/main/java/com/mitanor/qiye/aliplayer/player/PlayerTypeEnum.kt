/*
 * Selects which of the two engines PlayerDispatch sends a call to.
 */
package com.mitanor.qiye.aliplayer.player

enum class PlayerTypeEnum{
     PLAYER_NONE,
     //音视频
    PLAYER_NORMAL,
    //短视频视频
    PLAYER_SHORT,
}
