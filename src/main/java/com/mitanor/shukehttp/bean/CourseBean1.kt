/*
 * Serializable result with a flag, an optional PreviewPackBean and two nullable PackBean lists.
 */
package com.mitanor.shukehttp.bean

import com.mitanor.shukebase.db.PackBean
import java.io.Serializable

class CourseBean1 : Serializable {
    var errorFlag: Boolean = false
    var previewPack: PreviewPackBean? = null
    /**
     * When non-null, the lists and previewPack are serialized with this object, so their types
     * must be Serializable.
     */
    var packs: List<PackBean>? = null
    var optionalPacks: List<PackBean>? = null
    companion object {

        private val serialVersionUID = 6583623952738817756L
    }
}
