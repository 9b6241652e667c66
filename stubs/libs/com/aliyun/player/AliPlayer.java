// Stand-in for the Aliyun player SDK (com.aliyun.player.AliPlayer): the VOD player interface.
package com.aliyun.player;

/**
 * Adds no members here; every call goes to IPlayer.
 */
public interface AliPlayer extends IPlayer {
}
