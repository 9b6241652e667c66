/*
 * Holds a bookshelf's content total and its list of content entries as one serializable object.
 */
package com.mitanor.shukehttp.bean

import com.mitanor.shukebase.db.ContentBean
import java.io.Serializable

class BookShelfBean : Serializable {
    var contentTotal = 0
    var customerBookshelfContentList: List<ContentBean>? = null

    companion object {
        /**
         * A fixed serialVersionUID keeps serialized copies readable after compatible changes to
         * this class.
         */
        private const val serialVersionUID = 1314849496441599907L
    }
}
