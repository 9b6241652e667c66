/*
 * Holds only the image address of one banner slide, which may be null.
 */
package com.mitanor.qiye.enterprise.main.home.bean

/**
 * One slide of the enterprise home banner.
 */
class AdBean {
    var imageUrl: String? = null
}
