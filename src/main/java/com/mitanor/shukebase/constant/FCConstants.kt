/*
 * Integer and string constants for the FC posts: anonymity flags, paging offset, picture item
 * types and argument keys.
 */
package com.mitanor.shukebase.constant

object FCConstants {
    const val UN_ANONYMITY = 2
    const val ANONYMITY = 1
    const val FC_OFFSET = 20
    const val TYPE_PIC_ADD = 2
    const val TYPE_PIC_VALUE = 1
    const val COMMENT_ID = "commentId"
    const val CUSTOMER_ID = "customerId"

    // 0初始化  1 图书公版   2课程包
    const val TYPE_DEFAULT = 0
    /**
     * Here a book is 1 and a pack 2, while ContentObjType uses 0 and 1 for them.
     */
    const val TYPE_BOOK = 1
    const val TYPE_PACK = 2
    const val TYPE_ENTERPRISE_CLASSROOM = 3
    const val TYPE_PACK_ITEM = 4
}
