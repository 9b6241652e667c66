/*
 * Carries two string lists: photo files and photo thumbnail files.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class CirclePhotoBean : Serializable {
    var photoFiles: List<String>? = null
    var photoThumbFiles: List<String>? = null
}
