// Stand-in for the Aliyun player SDK (com.aliyun.player.AliPlayerFactory): hands out the plain stand-in player.
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {
    /**
     * Ignores the context and returns a new StandInPlayer each call.
     */
    public static AliPlayer createAliPlayer(Context context) {
        return new StandInPlayer();
    }
}
