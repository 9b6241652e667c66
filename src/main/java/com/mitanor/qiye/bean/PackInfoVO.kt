/*
 * Holds a pack's cover and title; both are null until set.
 */
package com.mitanor.qiye.bean

class PackInfoVO {
    var packCover: String? = null
    var packTitle: String? = null
}
