/*
 * Mutable event holder pairing an optional list of pack ids with a boolean flag.
 */
package com.mitanor.qiye.common.event

class CollectPackEvent {
    var packIdList: List<Int>? = null
    var hasCollect = false
}
