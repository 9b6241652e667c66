/*
 * Wraps the PackContentItem entries of one pack for parsing.
 */
package com.mitanor.shukehttp.bean

/**
 * The contents of a pack, as played in the player's list; null when the response has none.
 */
class PackContentList {
    var list: List<PackContentItem>? = null
}
