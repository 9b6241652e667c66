/*
 * Carries the two URLs of one slide; either stays null when the response lacks it.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * One slide of a content's PPT (PPTDetail.ppt): the thumbnail shown in the list and the full
 * picture opened on tap. Passed in fragment arguments, hence Serializable.
 */
class PPTInfo : Serializable {
    var pptUrl: String? = null
    var pptThumbUrl: String? = null
}
