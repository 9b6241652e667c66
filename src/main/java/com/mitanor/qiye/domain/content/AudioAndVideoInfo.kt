/*
 * Serializable holder that bundles a content item, its related-content list, a material item and
 * the pack it belongs to, along with the pack's title and hide flag.
 */
package com.mitanor.qiye.domain.content

import com.mitanor.shukebase.db.ContentBean
import com.mitanor.shukebase.db.PackBean
import com.mitanor.shukehttp.bean.ContentRelationBean

import java.io.Serializable

class AudioAndVideoInfo : Serializable {
    // 资源
    var content: ContentBean? = null
    //关联资源实体
    var contentRelationList: List<ContentRelationBean>? = null
    // 素材
    var material: ContentBean? = null
    // 课程信息
    var pack: PackBean? = null
    var packHideFlag: Int = 0
    var packTitle: String? = null

    companion object {
        /**
         * A fixed serialVersionUID keeps serialized instances readable after the class's fields
         * change.
         */
        private const val serialVersionUID = -8483851690427152315L
    }
}
