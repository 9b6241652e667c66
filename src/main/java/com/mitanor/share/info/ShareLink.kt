/*
 * Mutable link-share settings, with type 0 and blank text fields by default.
 */
package com.mitanor.share.info

class ShareLink {
    var type = 0
    var title = ""
    var pic = ""
    var des = ""
    var url = ""
}
