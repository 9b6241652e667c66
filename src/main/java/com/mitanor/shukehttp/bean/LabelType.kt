/*
 * Pairs each label kind with an Int code and text; reordering changes ordinals but not codes.
 */
package com.mitanor.shukehttp.bean

enum class LabelType(val type: Int, val value: String) {

    //书籍标签
    LABEL_BOOK(0, "书籍"),
    //课程标签
    LABEL_PACK(1, "课程")

}
